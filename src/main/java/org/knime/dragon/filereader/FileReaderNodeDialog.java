package org.knime.dragon.filereader;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentFileChooser;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * <code>NodeDialog</code> for the "FileReader" Node.
 * 
 * 
 * This node dialog derives from {@link DefaultNodeSettingsPane} which allows
 * creation of a simple dialog with standard components. If you need a more 
 * complex dialog please derive directly from 
 * {@link org.knime.core.node.NodeDialogPane}.
 * 
 */
public class FileReaderNodeDialog extends DefaultNodeSettingsPane {

    /**
     * New pane for configuring the node dialog.
     */
	protected FileReaderNodeDialog() {
        super();
        this.setDefaultTabTitle("Input file");   
        
        // Uses the same key as the model's m_sourcefile, so the chosen path is the one execute
        // reads.
        DialogComponentFileChooser FileChooserSource = new DialogComponentFileChooser(
    			new SettingsModelString(FileReaderNodeModel.CFGKEY_SOURCEFILE,""),
    			"", new String[] {""}
    	);     
    	FileChooserSource.setBorderTitle("Select source molecule file");       	
    	addDialogComponent(FileChooserSource);
    }
}
