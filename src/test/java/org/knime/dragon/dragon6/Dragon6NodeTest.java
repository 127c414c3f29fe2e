/*
 * Runs the Dragon6 node end to end. A workflow folder is written with settings for a file reader
 * as node 1 and the descriptor node as node 2, and the reader's output tables are fed to the
 * descriptor node. The resulting table and the text of the node's view are then checked. Each test
 * sets the executable: the dragon6shell program, a missing path, or a shell script wrapping that
 * program.
 */
package org.knime.dragon.dragon6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.StringValue;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.Workflow;
import org.knime.dragon.filereader.FileReaderNodeFactory;

public class Dragon6NodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Dragon6NodeFactory factory = new Dragon6NodeFactory();
    private final Dragon6NodeModel model = factory.createNodeModel();

    /**
     * Runs the file reader on example/molecules.sdf, then the descriptor node with the settings
     * given as key, value pairs, as the workflow's nodes 1 and 2.
     */
    private BufferedDataTable run(final String... settings) throws Exception {
        File folder = tmp.newFolder();
        Properties reader = new Properties();
        reader.setProperty("SrcFile", "example/molecules.sdf");
        Properties descriptors = new Properties();
        descriptors.setProperty("SrcColumn", "source");
        // The node's working files go into the JUnit temporary root, beside the workflow folder
        // that tmp.newFolder made there. After a run, exactly one entry should remain, showing the
        // node removed its own folder.
        descriptors.setProperty("TmpFolder", tmp.getRoot().getPath());
        // Settings come as key, value pairs, so an odd count fails at settings[i + 1]. A pair
        // whose key is already set above overrides it.
        for (int i = 0; i < settings.length; i += 2) {
            descriptors.setProperty(settings[i], settings[i + 1]);
        }
        for (int i = 1; i <= 2; i++) {
            // Each node reads its settings from "<n>/settings.xml" in the workflow folder, written
            // with Properties.storeToXML.
            new File(folder, "" + i).mkdir();
            try (OutputStream out = new FileOutputStream(new File(folder, i + "/settings.xml"))) {
                (i == 1 ? reader : descriptors).storeToXML(out, null);
            }
        }
        BufferedDataTable[] lines = Workflow.run(new FileReaderNodeFactory(),
                new FileReaderNodeFactory().createNodeModel(), folder, 1, new BufferedDataTable[0]);
        return Workflow.run(factory, model, folder, 2, lines)[0];
    }

    private String log() {
        // The view holds the log as the text component inside a scroll pane's viewport.
        JScrollPane view = (JScrollPane)Workflow.view(factory.createNodeView(0, model));
        return ((JTextComponent)view.getViewport().getView()).getText();
    }

    private static List<String> rows(final BufferedDataTable table) {
        List<String> rows = new ArrayList<String>();
        for (DataRow row : table) {
            // Each row becomes its key followed by the text of each cell, separated by spaces, so
            // double cells read like "1.0".
            StringBuilder line = new StringBuilder(row.getKey().toString());
            for (int c = 0; c < row.getNumCells(); c++) {
                line.append(' ').append(row.getCell(c));
            }
            rows.add(line.toString());
        }
        return rows;
    }

    @Test
    public void calculatesDescriptorsOfEachMoleculeAndRemovesItsFolder() throws Exception {
        BufferedDataTable table = run("DrgExec", "stubs/dragon6/dragon6shell");

        DataTableSpec spec = table.getDataTableSpec();
        assertEquals("Calculated descriptors", spec.getName());
        assertEquals(1, spec.findColumnIndex("NAME"));
        assertTrue(spec.getColumnSpec(1).getType().isCompatible(StringValue.class));
        assertEquals(2, spec.findColumnIndex("nAT"));
        assertTrue(!spec.getColumnSpec(2).getType().isCompatible(StringValue.class));
        // Each row is No., NAME, then nAT, nSK, nBO, nH, nC, nN, nO, and the No. column arrives as
        // a double. For methanol, nSK = nAT - nH = 6 - 4 = 2, as dragon6shell computes it.
        assertEquals(Arrays.asList(
                "Row1 1.0 Methanol 6.0 2.0 5.0 4.0 1.0 0.0 1.0",
                "Row2 2.0 Methylamine 7.0 2.0 6.0 5.0 1.0 1.0 0.0",
                "Row3 3.0 Formaldehyde 4.0 2.0 3.0 2.0 1.0 0.0 1.0"), rows(table));
        // only the workflow folder is left beside the run's temporary folder
        assertEquals(1, tmp.getRoot().listFiles().length);
        // The log includes the program's own log file, whose "Molecules: 3" line counts the SD
        // records.
        assertTrue(log(), log().contains("Molecules: 3\n"));
    }

    @Test
    public void missingExecutableGivesTheErrorTable() throws Exception {
        // A missing executable must not throw. The node returns an empty table named "ERROR" and
        // still removes its working folder.
        BufferedDataTable table = run("DrgExec", "no/such/dragon");

        assertEquals("ERROR", table.getDataTableSpec().getName());
        assertEquals(0, rows(table).size());
        assertTrue(log(), log().contains("Unable to find Dragon executable file (no/such/dragon)"));
        assertEquals(1, tmp.getRoot().listFiles().length);
    }

    @Test
    public void programErrorIsReportedInTheLog() throws Exception {
        List<String> settings = new ArrayList<String>(Arrays.asList("DrgExec", "stubs/dragon6/dragon6shell"));
        // Setting every block key to false makes the program print "no descriptor block selected"
        // to stderr and exit with status 1. The node must report that text after its header line,
        // which the search starting at reported checks.
        for (String block : Dragon6NodeModel.CFGKEY_DESCBLOCKS) {
            settings.addAll(Arrays.asList(block, "false"));
        }
        BufferedDataTable table = run(settings.toArray(new String[0]));

        assertEquals("ERROR", table.getDataTableSpec().getName());
        assertEquals(0, rows(table).size());
        String log = log();
        int reported = log.indexOf("The output produced by Dragon is here reported:");
        assertTrue(log, reported >= 0);
        assertTrue(log, log.indexOf("dragon6shell: no descriptor block selected", reported) > 0);
    }

    @Test(timeout = 30000)
    public void programWritingMuchToItsOutputDoesNotHang() throws Exception {
        File program = tmp.newFile("dragon");
        // The script writes 200000 bytes to stdout and then execs the program with the same
        // arguments. If the node did not read the process output while waiting, the child could
        // block on a full pipe and the 30-second timeout would fail the test. Three rows show the
        // run completed; the test needs /bin/sh.
        Files.write(program.toPath(), ("#!/bin/sh\nhead -c 200000 /dev/zero\nexec "
                + new File("stubs/dragon6/dragon6shell").getAbsolutePath() + " \"$@\"\n").getBytes());
        program.setExecutable(true);

        assertEquals(3, rows(run("DrgExec", program.getPath())).size());
    }
}
