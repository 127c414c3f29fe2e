// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node.defaultnodesettings;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;

import org.knime.core.data.DataTableSpec;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.NotConfigurableException;

/**
 * A dialog made of DialogComponents, one under the other, on one or more tabs. It loads and saves
 * their settings itself; a subclass adds its own in the two "Additional" methods, which run after.
 */
public class DefaultNodeSettingsPane extends NodeDialogPane {

    private final List<DialogComponent> m_components = new ArrayList<DialogComponent>();
    private Box m_tab;

    public DefaultNodeSettingsPane() {
        createNewTab("Options");
    }

    public void setDefaultTabTitle(final String title) {
        getPanel().setTitleAt(0, title);
    }

    /**
     * The components added from now on go to a new tab.
     */
    public void createNewTab(final String title) {
        m_tab = Box.createVerticalBox();
        JPanel tab = new JPanel(new BorderLayout());
        tab.add(m_tab, BorderLayout.NORTH);
        addTab(title, tab);
    }

    public void addDialogComponent(final DialogComponent component) {
        m_components.add(component);
        m_tab.add(component.getComponentPanel());
    }

    @Override
    public final void loadSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs)
            throws NotConfigurableException {
        for (DialogComponent component : m_components) {
            component.loadSettingsFrom(settings, specs);
        }
        loadAdditionalSettingsFrom(settings, specs);
    }

    @Override
    public final void saveSettingsTo(final NodeSettingsWO settings) throws InvalidSettingsException {
        for (DialogComponent component : m_components) {
            component.saveSettingsTo(settings);
        }
        saveAdditionalSettingsTo(settings);
    }

    public void loadAdditionalSettingsFrom(final NodeSettingsRO settings, final DataTableSpec[] specs)
            throws NotConfigurableException {
    }

    public void saveAdditionalSettingsTo(final NodeSettingsWO settings) throws InvalidSettingsException {
    }
}
