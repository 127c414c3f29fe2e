/*
 * Checks the Dragon6 node's dialog against a three-column input spec. Stored settings are loaded
 * into its Swing components, changed through those components, saved back and compared key by key
 * with the keys the model itself stores. Components are found by walking the dialog panel's tree,
 * so the tests rely on label prefixes and on the layout order of combo boxes and spinners. A
 * second test checks that an input without any string column is refused.
 */
package org.knime.dragon.dragon6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.Test;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.DoubleCell;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.NodeSettings;
import org.knime.core.node.NotConfigurableException;
import org.knime.core.node.Workflow;

public class Dragon6NodeDialogTest {

    private final Dragon6NodeFactory factory = new Dragon6NodeFactory();
    private final Dragon6NodeDialog dialog = (Dragon6NodeDialog)factory.createNodeDialogPane();

    /**
     * Only "source" and "other" hold strings, so the column chooser should offer two of these
     * three columns.
     */
    private static final DataTableSpec[] INPUT = {new DataTableSpec("in", new DataColumnSpec[] {
            new DataColumnSpecCreator("number", DoubleCell.TYPE).createSpec(),
            new DataColumnSpecCreator("source", StringCell.TYPE).createSpec(),
            new DataColumnSpecCreator("other", StringCell.TYPE).createSpec()})};

    /** The components of that class in the dialog, in the order they were laid out. */
    private <T extends Component> List<T> find(final Class<T> type) {
        List<T> found = new ArrayList<T>();
        List<Component> todo = new ArrayList<Component>();
        todo.add(dialog.getPanel());
        while (!todo.isEmpty()) {
            Component c = todo.remove(0);
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                for (int i = 0; i < ((Container)c).getComponentCount(); i++) {
                    todo.add(i, ((Container)c).getComponent(i));
                }
            }
        }
        return found;
    }

    private AbstractButton button(final String text) {
        for (AbstractButton b : find(AbstractButton.class)) {
            // Matches by prefix and returns the first button in layout order. When nothing
            // matches, the test fails with the prefix as its message.
            if (b.getText().startsWith(text)) {
                return b;
            }
        }
        throw new AssertionError(text);
    }

    /** The model's defaults, as the workflow hands them to the dialog. */
    private NodeSettings defaults() {
        NodeSettings settings = new NodeSettings();
        factory.createNodeModel().saveSettingsTo(settings);
        return settings;
    }

    /** Every key the model stores. */
    private static List<String> keys() throws Exception {
        // Collects the block and weighting key arrays and then the value of each static String
        // field named CFGKEY_*. A key added to the model is therefore compared by the round-trip
        // test without this test being changed.
        List<String> keys = new ArrayList<String>(Arrays.asList(Dragon6NodeModel.CFGKEY_DESCBLOCKS));
        keys.addAll(Arrays.asList(Dragon6NodeModel.CFGKEY_WEIGHTING));
        for (Field field : Dragon6NodeModel.class.getDeclaredFields()) {
            if (field.getName().startsWith("CFGKEY_") && field.getType() == String.class) {
                keys.add((String)field.get(null));
            }
        }
        return keys;
    }

    @Test
    public void showsStoredSettingsAndSavesThemBack() throws Exception {
        NodeSettings stored = defaults();
        stored.addString("SrcColumn", "other");
        stored.addString("DrgExec", "stubs/dragon6/dragon6shell");
        // Blocks from index 3 on are cleared and the first three keep their defaults. "Block 3:"
        // staying ticked while "Block 4:" is clear therefore checks the boundary.
        for (int i = 3; i < Dragon6NodeModel.CFGKEY_DESCBLOCKS.length; i++) {
            stored.addBoolean(Dragon6NodeModel.CFGKEY_DESCBLOCKS[i], false);
        }
        stored.addBoolean("Polarizability (p)", false);
        stored.addBoolean("SaveExcludeStdDev", true);
        stored.addDouble("SaveStdDevThreshold", 0.5);
        dialog.loadSettingsFrom(stored, INPUT);

        assertEquals(5, dialog.getPanel().getTabCount());
        JComboBox<?> columns = find(JComboBox.class).get(0);
        assertEquals(2, columns.getItemCount());
        assertEquals("other", columns.getSelectedItem());
        assertTrue(button("Block 3:").isSelected());
        assertFalse(button("Block 4:").isSelected());
        assertFalse(button("Polarizability").isSelected());
        assertTrue(button("Mass").isSelected());
        assertTrue(button("Exclude descriptors with standard").isSelected());
        // The first spinner is the standard-deviation threshold, enabled because SaveExcludeStdDev
        // was stored as true. The second, the correlation threshold, stays disabled until its
        // checkbox is clicked.
        List<JSpinner> spinners = find(JSpinner.class);
        assertEquals(0.5, spinners.get(0).getValue());
        assertTrue(spinners.get(0).isEnabled());
        assertFalse(spinners.get(1).isEnabled());

        button("Exclude descriptors with (abs)").doClick();
        assertTrue(spinners.get(1).isEnabled());
        spinners.get(1).setValue(0.9);
        NodeSettings saved = new NodeSettings();
        dialog.saveSettingsTo(saved);
        // stored is given the two values that the edits above should produce. After that, every
        // key the model stores must come back from the dialog equal to stored.
        stored.addBoolean("SaveExcludeCorrelated", true);
        stored.addDouble("SaveCorrThreshold", 0.9);
        for (String key : keys()) {
            assertEquals(key, stored.getString(key), saved.getString(key));
        }
        // The saved settings must also load into a fresh model without an exception.
        Workflow.load(factory.createNodeModel(), saved);

        button(" Deselect all").doClick();
        // saved is reused here. After "Deselect all", every block key must read false.
        dialog.saveSettingsTo(saved);
        for (String block : Dragon6NodeModel.CFGKEY_DESCBLOCKS) {
            assertFalse(block, saved.getBoolean(block));
        }
    }

    @Test
    public void needsAStringColumn() {
        // With only a double column, the dialog has no column to offer. loadSettingsFrom must
        // throw NotConfigurableException with a message naming StringValue; returning normally
        // reaches fail().
        DataTableSpec numbers = new DataTableSpec("in", new DataColumnSpec[] {
                new DataColumnSpecCreator("number", DoubleCell.TYPE).createSpec()});
        try {
            dialog.loadSettingsFrom(defaults(), new DataTableSpec[] {numbers});
            fail();
        } catch (NotConfigurableException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("StringValue"));
        }
    }
}
