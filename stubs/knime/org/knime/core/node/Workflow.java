// Stand-in for the host's (KNIME Analytics Platform) workbench: the start that creates the nodes
// from their factories, keeps their settings in a workflow folder, runs them in a chain and shows
// their dialogs and views.
package org.knime.core.node;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;

/**
 * java org.knime.core.node.Workflow &lt;workflow folder&gt; &lt;node factory class&gt;...
 * <p>
 * Node i (from 1) keeps its settings in &lt;folder&gt;/&lt;i&gt;/settings.xml, a Properties XML
 * file that may hold only the keys it changes. Each node takes the previous node's output tables.
 * Where a display is present the dialogs open before each run and the views after it.
 */
public final class Workflow {

    private Workflow() {
    }

    public static void main(final String[] args) throws Exception {
        File folder = new File(args[0]);
        BufferedDataTable[] tables = new BufferedDataTable[0];
        for (int i = 1; i < args.length; i++) {
            try {
                @SuppressWarnings("unchecked")
                NodeFactory<NodeModel> factory = (NodeFactory<NodeModel>)Class.forName(args[i])
                        .getDeclaredConstructor().newInstance();
                NodeModel model = factory.createNodeModel();
                tables = run(factory, model, folder, i, tables);
                for (BufferedDataTable table : tables) {
                    print(table);
                }
                for (int v = 0; !GraphicsEnvironment.isHeadless() && v < factory.getNrNodeViews(); v++) {
                    JFrame frame = new JFrame("Node " + i + ": " + name(factory) + " - view " + (v + 1));
                    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    frame.add(view(factory.createNodeView(v, model)));
                    frame.setSize(600, 400);
                    frame.setVisible(true);
                }
            } catch (Exception e) {
                System.err.println("Node " + i + " (" + args[i] + ") failed: " + e.getMessage());
                System.exit(1);
            }
        }
    }

    /**
     * Runs node number i of the workflow in folder on the input tables and returns its output
     * tables: loads its settings, configures it, shows its dialog where a display is present,
     * then resets and executes it.
     */
    public static BufferedDataTable[] run(final NodeFactory<?> factory, final NodeModel model,
            final File folder, final int i, final BufferedDataTable[] inputs) throws Exception {
        File file = new File(folder, i + File.separator + "settings.xml");
        NodeSettings settings = new NodeSettings();
        model.saveSettingsTo(settings);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.m_values.loadFromXML(in);
            }
        }
        load(model, settings);
        DataTableSpec[] specs = new DataTableSpec[inputs.length];
        for (int p = 0; p < inputs.length; p++) {
            specs[p] = inputs[p].getDataTableSpec();
        }
        model.configure(specs);
        if (!GraphicsEnvironment.isHeadless() && factory.hasDialog()) {
            NodeDialogPane dialog = factory.createNodeDialogPane();
            dialog.loadSettingsFrom(settings, specs);
            if (JOptionPane.showConfirmDialog(null, dialog.getPanel(), "Node " + i + ": " + name(factory),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
                NodeSettings chosen = new NodeSettings();
                dialog.saveSettingsTo(chosen);
                load(model, chosen);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    chosen.m_values.storeToXML(out, null);
                }
            }
        }
        model.reset();
        return model.execute(inputs, new ExecutionContext());
    }

    /**
     * Validates the settings, then loads them into the model.
     */
    public static void load(final NodeModel model, final NodeSettingsRO settings)
            throws InvalidSettingsException {
        model.validateSettings(settings);
        model.loadValidatedSettingsFrom(settings);
    }

    /**
     * Opens the view and shows the model in it; returns the view's component.
     */
    public static JComponent view(final NodeView<?> view) {
        view.onOpen();
        view.modelChanged();
        return view.getComponent();
    }

    private static String name(final NodeFactory<?> factory) {
        return factory.getClass().getSimpleName().replace("NodeFactory", "");
    }

    private static void print(final BufferedDataTable table) {
        DataTableSpec spec = table.getDataTableSpec();
        System.out.println(spec.getName());
        StringBuilder line = new StringBuilder("RowID");
        for (int c = 0; c < spec.getNumColumns(); c++) {
            line.append('\t').append(spec.getColumnSpec(c).getName());
        }
        System.out.println(line);
        for (DataRow row : table) {
            line = new StringBuilder(row.getKey().toString());
            for (int c = 0; c < row.getNumCells(); c++) {
                line.append('\t').append(row.getCell(c));
            }
            System.out.println(line);
        }
    }
}
