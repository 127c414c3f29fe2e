// Stand-in for the commercial descriptor program that the Dragon6 node runs as
// "<DrgExec> -s <script>". It is no rebuild: it reads from the script the molecule file, the
// results and log files, the missing value string and the ticked blocks and weights, and computes
// only the atom and bond counts of block 1 (constitutional descriptors) from MDL molfile / SD
// records. It prints nothing on stdout; errors go to stderr with exit status 1.
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Dragon6Shell {

    private static final List<String> ELEMENTS = List.of("H", "C", "N", "O");

    public static void main(final String[] args) {
        try {
            run(args);
        } catch (Exception e) {
            System.err.println("dragon6shell: " + e.getMessage());
            System.exit(1);
        }
    }

    private static void run(final String[] args) throws Exception {
        if (args.length != 2 || !args[0].equals("-s")) {
            throw new Exception("usage: dragon6shell -s <script>");
        }
        Document script;
        try {
            script = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[1]));
        } catch (Exception e) {
            throw new Exception("can't read script " + args[1] + ": " + e.getMessage());
        }
        String molFile = value(script, "molFile");
        List<String> blocks = attributes(script, "block", "id");
        List<String> weights = attributes(script, "weight", "name");
        if (blocks.isEmpty()) {
            throw new Exception("no descriptor block selected in script " + args[1]);
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(molFile));
        } catch (Exception e) {
            throw new Exception("can't read molecule file " + molFile + ": " + e.getMessage());
        }

        // a record ends at a $$$$ line or at the end of the file
        List<List<String>> records = new ArrayList<>();
        List<String> record = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("$$$$")) {
                records.add(record);
                record = new ArrayList<>();
            } else {
                record.add(line);
            }
        }
        if (record.stream().anyMatch(line -> !line.isBlank())) {
            records.add(record);
        }

        boolean constitutional = blocks.contains("1");
        String missing = value(script, "Missing_String");
        List<String> results = new ArrayList<>();
        List<String> log = new ArrayList<>();
        log.add("Descriptor program stand-in (dragon6shell)");
        log.add("Script: " + args[1]);
        log.add("Molecule file: " + molFile);
        log.add("Molecules: " + records.size());
        log.add("Blocks: " + String.join(", ", blocks));
        log.add("Weights: " + String.join(", ", weights));
        results.add("No.\tNAME" + (constitutional ? "\tnAT\tnSK\tnBO\tnH\tnC\tnN\tnO" : ""));
        for (int m = 0; m < records.size(); m++) {
            List<String> r = records.get(m);
            String name = r.isEmpty() ? "" : r.get(0);
            int[] counts = count(r);
            if (counts == null) {
                log.add("Molecule " + (m + 1) + " (" + name + ") can't be read");
            }
            StringBuilder line = new StringBuilder((m + 1) + "\t" + name);
            for (int c = 0; constitutional && c < 7; c++) {
                line.append('\t').append(counts == null ? missing : String.valueOf(counts[c]));
            }
            results.add(line.toString());
        }
        Files.write(Paths.get(value(script, "SaveFilePath")), results);
        Files.write(Paths.get(value(script, "logFile")), log);
    }

    /**
     * nAT, nSK, nBO, nH, nC, nN, nO of a record, or null when it can't be read. Line 4 is the
     * counts line (atoms in columns 1-3, bonds in 4-6), then comes one line an atom, whose 4th
     * field is its element.
     */
    private static int[] count(final List<String> record) {
        try {
            String countsLine = record.get(3);
            int atoms = Integer.parseInt(countsLine.substring(0, 3).trim());
            int[] counts = {atoms, 0, Integer.parseInt(countsLine.substring(3, 6).trim()), 0, 0, 0, 0};
            for (int a = 0; a < atoms; a++) {
                int element = ELEMENTS.indexOf(record.get(4 + a).trim().split("\\s+")[3]);
                if (element >= 0) {
                    counts[3 + element]++;
                }
            }
            counts[1] = atoms - counts[3];
            return counts;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String value(final Document script, final String tag) throws Exception {
        NodeList nodes = script.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            throw new Exception("script has no " + tag);
        }
        return ((Element)nodes.item(0)).getAttribute("value");
    }

    private static List<String> attributes(final Document script, final String tag, final String attribute) {
        List<String> values = new ArrayList<>();
        NodeList nodes = script.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            values.add(((Element)nodes.item(i)).getAttribute(attribute));
        }
        return values;
    }
}
