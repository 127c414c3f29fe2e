// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import javax.swing.JPanel;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.NotConfigurableException;

/**
 * A component of a DefaultNodeSettingsPane: a panel that shows one setting.
 */
public abstract class DialogComponent {

    private final JPanel m_panel = new JPanel();

    public JPanel getComponentPanel() {
        return m_panel;
    }

    abstract void loadSettingsFrom(NodeSettingsRO settings, DataTableSpec[] specs)
            throws NotConfigurableException;

    abstract void saveSettingsTo(NodeSettingsWO settings) throws InvalidSettingsException;
}
