/*
 * Wires the FileReader node together: it creates the model, a single text view that shows the
 * lines the model read, and the file-chooser dialog that sets the model's source path.
 */
package org.knime.dragon.filereader;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "FileReader" Node.
 * 
 * 
 */
public class FileReaderNodeFactory 
        extends NodeFactory<FileReaderNodeModel> {
	/**
     * {@inheritDoc}
     */
    @Override
    public FileReaderNodeModel createNodeModel() {
        return new FileReaderNodeModel();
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
    public NodeView<FileReaderNodeModel> createNodeView(final int viewIndex,
            final FileReaderNodeModel nodeModel) {
        // Every index yields the same kind of view, and getNrNodeViews declares just one.
        return new FileReaderNodeView(nodeModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDialog() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDialogPane createNodeDialogPane() {
        return new FileReaderNodeDialog();
    }

}
