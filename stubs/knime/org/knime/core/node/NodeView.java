// Stand-in for the host's (KNIME Analytics Platform) class of the same name: only what the nodes call.
package org.knime.core.node;

import javax.swing.JComponent;

/**
 * A view of a node's model; the host shows its component and calls modelChanged after a run.
 */
public abstract class NodeView<T extends NodeModel> {

    private final T m_model;
    private JComponent m_component;

    protected NodeView(final T nodeModel) {
        m_model = nodeModel;
    }

    public T getNodeModel() {
        return m_model;
    }

    protected void setComponent(final JComponent component) {
        m_component = component;
    }

    public JComponent getComponent() {
        return m_component;
    }

    protected abstract void modelChanged();

    protected abstract void onOpen();

    protected abstract void onClose();
}
