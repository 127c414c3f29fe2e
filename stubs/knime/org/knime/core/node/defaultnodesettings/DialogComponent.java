// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import javax.swing.JPanel;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.NotConfigurableException;

/**
 * A component of a DefaultNodeSettingsPane: a panel that shows one String setting.
 */
public abstract class DialogComponent {

    private final JPanel m_panel = new JPanel();
    private final SettingsModelString m_model;

    DialogComponent(final SettingsModelString model) {
        m_model = model;
    }

    public JPanel getComponentPanel() {
        return m_panel;
    }

    /**
     * Loads the stored value into the model and returns it; keeps the value the model had where
     * none can be read.
     */
    String loadValue(final NodeSettingsRO settings) {
        try {
            m_model.loadSettingsFrom(settings);
        } catch (InvalidSettingsException e) {
            // keeps the value it had
        }
        return m_model.getStringValue();
    }

    void saveValue(final NodeSettingsWO settings, final String value) {
        m_model.setStringValue(value);
        m_model.saveSettingsTo(settings);
    }

    abstract void loadSettingsFrom(NodeSettingsRO settings, DataTableSpec[] specs)
            throws NotConfigurableException;

    abstract void saveSettingsTo(NodeSettingsWO settings) throws InvalidSettingsException;
}
