package org.knime.dragon.dragon6;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.knime.core.node.NodeView;

/**
 * Shows the model's calculation log as read-only text, one log entry per line.
 */
public class Dragon6NodeLogView extends NodeView<Dragon6NodeModel> {

    private final JEditorPane m_pane = new JEditorPane("text", "");

    /**
     * Creates a new view.
     * 
     * @param nodeModel
     *            The model (class: {@link Dragon6NodeModel})
     */
    protected Dragon6NodeLogView(final Dragon6NodeModel nodeModel) {
        super(nodeModel);
        m_pane.setEditable(false);

        // add scroll bars in case the text does not fit into the panel
        JScrollPane scroller = new JScrollPane(m_pane);

        // add the scroll pane as root component of this view
        // note, you can only have one root component (e.g. JPanel,
        // JScrollPane, etc).

        // this sets the root component to the dialog
        setComponent(scroller);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void modelChanged() {

        // Code executed if the view-related model has changed
        Dragon6NodeModel nodeModel = getNodeModel();
        
        // get the calculation log produced by the model
        String curText = "";
        
        // The text is rebuilt from scratch on every change, so an empty log leaves the pane blank.
        for (int i=0;i<nodeModel.GetCalculationLog().size();i++)
        	curText += nodeModel.GetCalculationLog().get(i)+"\n";        

        // show the text in the text area
        m_pane.setText(curText);
        // Revalidate after setText so the scroll pane picks up the new text size.
        m_pane.revalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onClose() {
        // Code executed on close of the view
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onOpen() {
        // Code executed on opening of the view
    }

}
