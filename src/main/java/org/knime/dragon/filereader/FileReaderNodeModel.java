/*
 * Reads the text file whose path the dialog stores under SrcFile into a one-column table, with one
 * string row per line. It also keeps the same lines in an in-memory list that FileReaderNodeView
 * reads through GetSource. The node has no inputs, and settings are validated and then loaded into
 * m_sourcefile. The list is cleared only in reset, not at the start of execute, so lines
 * accumulate if execute runs twice without a reset in between.
 */
package org.knime.dragon.filereader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.CanceledExecutionException;
import org.knime.core.node.ExecutionContext;
import org.knime.core.node.ExecutionMonitor;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeModel;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * This is the model implementation of FileReader.
 */
public class FileReaderNodeModel extends NodeModel {
	
	/**
	 * Shared with FileReaderNodeDialog, whose file chooser writes to the same key; the default is
	 * an empty path.
	 */
	static final String CFGKEY_SOURCEFILE = "SrcFile";
    private final SettingsModelString m_sourcefile = 
            new SettingsModelString(CFGKEY_SOURCEFILE, "");
    
    private ArrayList<String> Source = new ArrayList<String>(); 
    
    /**
     * Constructor for the node model.
     */
    protected FileReaderNodeModel() {        
        // No input ports and one output port.
        super(0, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData,
            final ExecutionContext exec) throws Exception {
    	
    	BufferedDataContainer container = null;
    	BufferedDataTable out = null;        	
    	
    	// try-with-resources closes the reader on both the normal and the failing path; an empty
    	// path or a missing file fails right here.
    	try (BufferedReader input =  new BufferedReader(new FileReader(m_sourcefile.getStringValue()))) {
    		
    		DataColumnSpec[] allColSpecs = new DataColumnSpec[1];
		    allColSpecs[0] = new DataColumnSpecCreator("source", StringCell.TYPE).createSpec();
		    DataTableSpec outputSpec = new DataTableSpec("Molecule file source", allColSpecs);
		    container = exec.createDataContainer(outputSpec);

    		String line = null;
    		int idx = 1;
    		while (( line = input.readLine()) != null){
    			Source.add(line);
    			
    			// Row            
	            RowKey key = new RowKey("line "+idx++);            
                DataCell[] cells = new DataCell[1];
                cells[0] = new StringCell(line);                                                   
	            DataRow row=new DefaultRow(key,cells);	            
	            container.addRowToTable(row);
	            // Checked once per line, so a long file can be cancelled between rows; the
	            // cancellation, like any other error in the block, leaves through the catch below.
	            exec.checkCanceled();    			
    		}

    		// The table exists only after close; an empty file gives a table with the column but
    		// no rows.
    		container.close();
            out = container.getTable();
    	}
    	catch (Exception e) {	    		
    		// Every failure, including cancellation, is rethrown as a plain Exception that carries
    		// only the original message.
    		throw new Exception("Error while reading file: "+e.getMessage());
    	}
        return new BufferedDataTable[]{out};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset() {            
    	Source.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs)
            throws InvalidSettingsException {
        // A single null spec, so the output columns are not announced before execution.
        return new DataTableSpec[1];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
    	m_sourcefile.saveSettingsTo(settings);
    } 

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException {
        // Runs after validateSettings has checked the same settings, so the key is present here.
        m_sourcefile.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException {
                
        m_sourcefile.validateSettings(settings);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
        
    	// no internals loaded
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
    	
    	// no internals saved        
    }
    
    /**
     * Returns the live list, not a copy, so the view sees exactly what execute added and what
     * reset cleared.
     */
    public ArrayList<String> GetSource() {
    	return Source;
    }
}
