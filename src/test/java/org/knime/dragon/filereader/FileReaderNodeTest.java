/*
 * Runs the file reader node as the only node of a workflow whose settings.xml holds just SrcFile.
 * It checks the node's one-column table, its view text and its error for an unreadable path. It
 * also checks how the dialog and model handle the SrcFile setting.
 */
package org.knime.dragon.filereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeSettings;
import org.knime.core.node.Workflow;

public class FileReaderNodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final FileReaderNodeFactory factory = new FileReaderNodeFactory();
    private final FileReaderNodeModel model = factory.createNodeModel();

    private BufferedDataTable run(final String srcFile) throws Exception {
        Properties settings = new Properties();
        settings.setProperty("SrcFile", srcFile);
        File folder = tmp.newFolder();
        new File(folder, "1").mkdir();
        try (OutputStream out = new FileOutputStream(new File(folder, "1/settings.xml"))) {
            settings.storeToXML(out, null);
        }
        // The node runs as node 1 with no input tables, and its first output table is returned.
        return Workflow.run(factory, model, folder, 1, new BufferedDataTable[0])[0];
    }

    @Test
    public void readsOneSourceRowALineAndShowsTheLines() throws Exception {
        File file = tmp.newFile("mol.sdf");
        // The empty line and the line with leading spaces must both come through unchanged.
        Files.write(file.toPath(), Arrays.asList("Methanol", "", "  2  1  0"));
        BufferedDataTable table = run(file.getPath());

        assertEquals("source", table.getDataTableSpec().getColumnSpec(0).getName());
        List<String> rows = new ArrayList<String>();
        for (DataRow row : table) {
            rows.add(row.getKey() + "=" + row.getCell(0));
        }
        // Each line becomes one row in column "source", keyed "line N" with N counted from 1.
        assertEquals(Arrays.asList("line 1=Methanol", "line 2=", "line 3=  2  1  0"), rows);

        JScrollPane view = (JScrollPane)Workflow.view(factory.createNodeView(0, model));
        // The view joins the lines with each one followed by "\n", the last one included.
        assertEquals("Methanol\n\n  2  1  0\n", ((JTextComponent)view.getViewport().getView()).getText());
    }

    @Test
    public void unreadableFileFails() throws Exception {
        try {
            // A path that names no readable file must make the run throw, with a message starting
            // "Error while reading file: ".
            run("");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error while reading file: "));
        }
    }

    @Test
    public void dialogShowsAndStoresTheSourceFile() throws Exception {
        NodeSettings stored = new NodeSettings();
        stored.addString("SrcFile", "example/molecules.sdf");
        NodeDialogPane dialog = factory.createNodeDialogPane();
        dialog.loadSettingsFrom(stored, new DataTableSpec[0]);
        NodeSettings saved = new NodeSettings();
        dialog.saveSettingsTo(saved);
        assertEquals("example/molecules.sdf", saved.getString("SrcFile"));
        // Settings saved by the dialog must load into the model without an exception.
        Workflow.load(model, saved);

        try {
            // Settings without SrcFile must be rejected with an InvalidSettingsException that
            // names the missing key.
            Workflow.load(model, new NodeSettings());
            fail();
        } catch (InvalidSettingsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("SrcFile"));
        }
    }
}
