// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.NotConfigurableException;

/**
 * A label and a list of the columns of one input table whose type is compatible with one of the
 * given value classes.
 */
public final class DialogComponentColumnNameSelection extends DialogComponent {

    private final int m_specIndex;
    private final Class<?>[] m_classFilter;
    private final JComboBox<String> m_columns = new JComboBox<String>();

    public DialogComponentColumnNameSelection(final SettingsModelString model, final String label,
            final int specIndex, final Class<?>... classFilter) {
        super(model);
        m_specIndex = specIndex;
        m_classFilter = classFilter;
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_columns);
    }

    @Override
    void loadSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs)
            throws NotConfigurableException {
        DataTableSpec spec = m_specIndex < specs.length ? specs[m_specIndex] : null;
        m_columns.removeAllItems();
        for (int i = 0; spec != null && i < spec.getNumColumns(); i++) {
            for (Class<?> valueClass : m_classFilter) {
                if (spec.getColumnSpec(i).getType().isCompatible(valueClass)) {
                    m_columns.addItem(spec.getColumnSpec(i).getName());
                    break;
                }
            }
        }
        if (m_columns.getItemCount() == 0) {
            throw new NotConfigurableException("No column of input table " + m_specIndex
                    + " is compatible with " + m_classFilter[0].getSimpleName());
        }
        m_columns.setSelectedItem(loadValue(settings));
    }

    @Override
    void saveSettingsTo(final NodeSettingsWO settings) {
        saveValue(settings, (String)m_columns.getSelectedItem());
    }
}
