package org.knime.dragon.filereader;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.knime.core.node.NodeView;

/**
 * <code>NodeView</code> for the "FileReader" Node.
 * 
 * This node shows the read molecule file in a text view.
 * 
 */
public class FileReaderNodeView extends NodeView<FileReaderNodeModel> {

    /**
     * Shows the lines the model read, in file order.
     */
    private final JTextArea m_pane = new JTextArea(); 

    /**
     * Creates a new view.
     * 
     * @param nodeModel The model (class: {@link FileReaderNodeModel})
     */
    protected FileReaderNodeView(final FileReaderNodeModel nodeModel) {
        super(nodeModel);
        m_pane.setEditable(false);                

        JScrollPane scroller = new JScrollPane(m_pane);
        setComponent(scroller);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void modelChanged() {

        // Code executed if the view-related model has changed
        FileReaderNodeModel nodeModel = getNodeModel();
                                    
        // Clear the pane first so text from an earlier run is not kept.
        m_pane.setText("");
        // Adds back the newline that readLine removed from each line.
        for (int i=0;i<nodeModel.GetSource().size();i++)
        	m_pane.append(nodeModel.GetSource().get(i)+"\n");        
        
        // Revalidate so the scroll pane adjusts to the new text.
        m_pane.revalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onClose() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onOpen() {
    }
}
