package org.knime.dragon.dragon6;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "Dragon6" Node.
 * This node creates a workbench for calling the Dragon 6.0 stand-alone tool
 *
 * @see org.knime.core.node.NodeFactory
 */
public class Dragon6NodeFactory 
        extends NodeFactory<Dragon6NodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public Dragon6NodeModel createNodeModel() {
        return new Dragon6NodeModel();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */    
    @Override
    public NodeView<Dragon6NodeModel> createNodeView(final int viewIndex,
            final Dragon6NodeModel nodeModel) {
        // viewIndex is ignored, since getNrNodeViews reports a single view and only index 0 is
        // requested.
        return new Dragon6NodeLogView(nodeModel);
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDialog() {
        // Must stay true while createNodeDialogPane returns a dialog.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDialogPane createNodeDialogPane() {
        return new Dragon6NodeDialog();
    }
    
}
