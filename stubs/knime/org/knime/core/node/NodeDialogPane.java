// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node;

import java.awt.Component;

import javax.swing.JTabbedPane;

import org.knime.core.data.DataTableSpec;

/**
 * A node's dialog: tabs that show its settings, loaded before it opens and saved on OK.
 */
public abstract class NodeDialogPane {

    private final JTabbedPane m_tabs = new JTabbedPane();

    public JTabbedPane getPanel() {
        return m_tabs;
    }

    public void addTab(final String title, final Component component) {
        m_tabs.addTab(title, component);
    }

    public abstract void loadSettingsFrom(NodeSettingsRO settings, DataTableSpec[] specs)
            throws NotConfigurableException;

    public abstract void saveSettingsTo(NodeSettingsWO settings) throws InvalidSettingsException;
}
