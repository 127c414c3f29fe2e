/*
 * Runs an external Dragon 6.0 executable as a KNIME node with one input table and one output
 * table. Execution creates a randomly named folder and writes the text of one chosen column there,
 * one line per row. It then builds a script from the node settings through Dragon6ScriptBuilder,
 * launches the executable on that script, and keeps the log in CalculationLog. The tab-separated
 * result file becomes the output table, with column 1 as text and every other column as doubles.
 * Any failure gives an empty table named "ERROR" plus a log saying why, and the folder is removed
 * whether the run fails or not.
 */
package org.knime.dragon.dragon6;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTable;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.DoubleCell;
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
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelDouble;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * This is the model implementation of Dragon6.
 * 
 *
 */
public class Dragon6NodeModel extends NodeModel {
	//config keys
    static final String CFGKEY_SOURCECOLUMN = "SrcColumn";
    /**
     * Settings keys; each key names one entry in the stored node settings and is paired with a
     * default value below.
     */
    static final String CFGKEY_DRGEXECUTABLE = "DrgExec";
    static final String CFGKEY_TMPFOLDER = "TmpFolder";
    static final String CFGKEY_SAVEEXCLUDEMISVAL = "SaveExcludeMisVal";
    static final String CFGKEY_SAVEEXCLUDEALLMISVAL = "SaveExcludeAllMisVal";
    static final String CFGKEY_SAVEEXCLUDECONST = "SaveExcludeConst";
    static final String CFGKEY_SAVEEXCLUDENEARCONST = "SaveExcludeNearConst";
    static final String CFGKEY_SAVEEXCLUDESTDDEV = "SaveExcludeStdDev";
    static final String CFGKEY_SAVESTDDEVTHRESHOLD = "SaveStdDevThreshold";
    static final String CFGKEY_SAVEEXCLUDECORRELATED = "SaveExcludeCorrelated";
    static final String CFGKEY_SAVECORRTHRESHOLD = "SaveCorrThreshold";
    static final String CFGKEY_SAVEEXCLUDEMISMOLECULES = "SaveExcludeMisMolecules";
    static final String CFGKEY_SAVEEXCLUDEREJECTEDMOLECULES = "SaveExcludeRejectedMolecules";

    static final String CFGKEY_CALCREJECTUNUSUALVALENCE = "RejectUnusualValence";
    static final String CFGKEY_CALCADDHYDROGEN = "Add2DHydrogens";
    
    /**
     * Each label is also the settings key of the flag at the same index in m_descblocks. Both
     * arrays hold 29 entries. The save, load and validate loops use this array's length to index
     * m_descblocks, so the two must keep the same length and order.
     */
    static final String[] CFGKEY_DESCBLOCKS = new String[]
    		{"Constitutional descriptors", "Ring descriptors", "Topological indices", "Walk and path counts",
    		"Connectivity indices", "Information indices", "2D matrix-based descriptors", "2D autocorrelations",
    		"Burden eigenvalues", "P_VSA-like descriptors", "ETA indices", "Edge adjacency indices",
    		"Geometrical descriptors", "3D matrix-based descriptors", "3D autocorrelations", "RDF descriptors",
    		"3D-MoRSE descriptors", "WHIM descriptors", "GETAWAY descriptors", "Randic molecular profiles",
    		"Functional group counts", "Atom-centred fragments", "Atom-type E-state indices", "CATS 2D",
    		"2D Atom Pairs", "3D Atom Pairs", "Charge descriptors", "Molecular properties", "Drug-like indices"};
    /**
     * Six labels used as settings keys for m_weighting, matched by index; the settings loops index
     * m_weighting by this array's length.
     */
    static final String[] CFGKEY_WEIGHTING = new String[]
    		{"Mass (m)", "van der Waals volume (v)", "Sanderson electonegativity (e)", "Polarizability (p)",
    		"Ionization potential (i)", "Instrinsic state (s)"};
    /**
     * Six entries, one for each position of CFGKEY_WEIGHTING.
     */
    static final String[] CFGKEY_WEIGHTING_SCRIPTNAME = new String[]
    		{"Mass", "VdWVolume", "Electonegativity", "Polarizability", "Ionization", "I-State"};
    
    //config default values
    static final String DEFAULT_DRGEXECUTABLE = "";
    static final String DEFAULT_TMPFOLDER = "";
    static final boolean DEFAULT_SAVEEXCLUDEMISVAL = false;
    static final boolean DEFAULT_SAVEEXCLUDEALLMISVAL = false;
    static final boolean DEFAULT_SAVEEXCLUDECONST = false;
    static final boolean DEFAULT_SAVEEXCLUDENEARCONST = false;
    static final boolean DEFAULT_SAVEEXCLUDESTDDEV = false;
    /**
     * Default thresholds handed to the script builder as param_savestddevthreshold and
     * param_savecorrthreshold.
     */
    static final double DEFAULT_SAVESTDDEVTHRESHOLD = 0.1;
    static final boolean DEFAULT_SAVEEXCLUDECORRELATED = false;
    static final double DEFAULT_SAVECORRTHRESHOLD = 0.98;
    static final boolean DEFAULT_SAVEEXCLUDEMISMOLECULES = false;
    static final boolean DEFAULT_SAVEEXCLUDEREJECTEDMOLECULES = false;

    
    /**
     * One default is shared by every descriptor block flag and every weighting flag, so all of
     * them start enabled.
     */
    static final boolean DEFAULT_DESCBLOCKS = true; 
    static final boolean DEFAULT_WEIGHTING = true;
		
    static final boolean DEFAULT_CALCREJECTUNUSUALVALENCE = false;
    static final boolean DEFAULT_CALCADDHYDROGEN = false;
    
    

    //config variables
    private final SettingsModelString m_sourcecolumn =
        new SettingsModelString(CFGKEY_SOURCECOLUMN, "");     
    private final SettingsModelString m_drgexecutable =
            new SettingsModelString(CFGKEY_DRGEXECUTABLE, DEFAULT_DRGEXECUTABLE);
    private final SettingsModelString m_tmpfolder =
            new SettingsModelString(CFGKEY_TMPFOLDER, DEFAULT_TMPFOLDER);
    /**
     * One flag per descriptor block, in CFGKEY_DESCBLOCKS order. execute copies them by index into
     * the script's param_blocks.
     */
    private final SettingsModelBoolean m_descblocks[] =
    	new SettingsModelBoolean[]
    	{new SettingsModelBoolean(CFGKEY_DESCBLOCKS[0], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[1], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[2], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[3], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[4], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[5], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[6], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[7], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[8], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[9], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[10], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[11], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[12], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[13], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[14], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[15], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[16], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[17], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[18], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[19], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[20], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[21], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[22], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[23], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[24], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[25], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[26], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[27], DEFAULT_DESCBLOCKS),
    	 new SettingsModelBoolean(CFGKEY_DESCBLOCKS[28], DEFAULT_DESCBLOCKS)
    	};
    /**
     * One flag per weighting scheme, in CFGKEY_WEIGHTING order, copied by index into the script's
     * param_weights.
     */
    private SettingsModelBoolean m_weighting[] =
    	new SettingsModelBoolean[]
    	{new SettingsModelBoolean(CFGKEY_WEIGHTING[0], DEFAULT_WEIGHTING),
    	 new SettingsModelBoolean(CFGKEY_WEIGHTING[1], DEFAULT_WEIGHTING),
    	 new SettingsModelBoolean(CFGKEY_WEIGHTING[2], DEFAULT_WEIGHTING),
    	 new SettingsModelBoolean(CFGKEY_WEIGHTING[3], DEFAULT_WEIGHTING),
    	 new SettingsModelBoolean(CFGKEY_WEIGHTING[4], DEFAULT_WEIGHTING),
    	 new SettingsModelBoolean(CFGKEY_WEIGHTING[5], DEFAULT_WEIGHTING)
    	};
    private SettingsModelBoolean m_rejectunusualvalence =
            new SettingsModelBoolean(CFGKEY_CALCREJECTUNUSUALVALENCE, DEFAULT_CALCREJECTUNUSUALVALENCE);
    private SettingsModelBoolean m_addhydrogen =
            new SettingsModelBoolean(CFGKEY_CALCADDHYDROGEN, DEFAULT_CALCADDHYDROGEN);
    private SettingsModelBoolean m_saveexcludemisval =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDEMISVAL, DEFAULT_SAVEEXCLUDEMISVAL);
    private SettingsModelBoolean m_saveexcludeallmisval =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDEALLMISVAL, DEFAULT_SAVEEXCLUDEALLMISVAL);
    private SettingsModelBoolean m_saveexcludeconst =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDECONST, DEFAULT_SAVEEXCLUDECONST);
    private SettingsModelBoolean m_saveexcludenearconst =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDENEARCONST, DEFAULT_SAVEEXCLUDENEARCONST);
    private SettingsModelBoolean m_saveexcludestddev =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDESTDDEV, DEFAULT_SAVEEXCLUDESTDDEV);
    private SettingsModelDouble m_savestddevthreshold =
            new SettingsModelDouble(CFGKEY_SAVESTDDEVTHRESHOLD, DEFAULT_SAVESTDDEVTHRESHOLD);
    private SettingsModelBoolean m_saveexcludecorrelated =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDECORRELATED, DEFAULT_SAVEEXCLUDECORRELATED);
    private SettingsModelDouble m_savecorrthreshold =
            new SettingsModelDouble(CFGKEY_SAVECORRTHRESHOLD, DEFAULT_SAVECORRTHRESHOLD);
    private SettingsModelBoolean m_saveexcludemisvalmolecules =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDEMISMOLECULES, DEFAULT_SAVEEXCLUDEMISMOLECULES);
    private SettingsModelBoolean m_saveexcluderejectedmolecules =
            new SettingsModelBoolean(CFGKEY_SAVEEXCLUDEREJECTEDMOLECULES, DEFAULT_SAVEEXCLUDEREJECTEDMOLECULES);    
    
    /**
     * Holds the log of the most recent run. It is either replaced by Dragon's log file or, on
     * failure, by an error report. GetCalculationLog hands out this same list.
     */
    private ArrayList<String> CalculationLog = new ArrayList<String>();

    /**
     * Platform path separator used to join the temporary folder and file names.
     */
    private String PathSep = System.getProperty("file.separator");
    
	
    /**
     * Constructor for the node model.
     */
    protected Dragon6NodeModel() {
        // One input port (the molecules) and one output port (the descriptor table).
        super(1, 1);
    }

    /**
     *{@inheritDoc}
     */
    @Override
    protected BufferedDataTable[] execute(final BufferedDataTable[] inData,
            final ExecutionContext exec) throws Exception {
    	// These locals are declared outside the try so that the catch block can read DrgOutStream
    	// and the finally block can delete fileLocalFolder.
    	String nameLocalFolder = "";
    	File fileLocalFolder = null;
    	String LocalScriptFile = ""; 
    	String LocalScriptFileWithPath = ""; 
    	String LocalOutputFile = ""; 
    	String LocalOutputFileWithPath = ""; 
    	String LocalInputFile = ""; 
    	String LocalInputFileWithPath = ""; 
    	String LocalLogFile = ""; 
    	String LocalLogFileWithPath = ""; 
    	ArrayList<String> DrgOutStream = null;
    	BufferedDataTable out = null;
    	String strLine; 
        // Only a message is reported here; the numeric progress is set later, while result rows
        // are read.
        exec.setProgress("Setting up Dragon 6.0");        
    	try
    	{// start search of temporary local folder
    		/////////////////////////////////////////////////////////////////////////////	    	 
	    	/// Search of temporary local folder
	    	// search a locally available folder in which to save any files used
    		File localFolder = new File(m_tmpfolder.getStringValue());
    		// The absolute path already ends with the separator, so the 20 random digits are
    		// appended directly to it.
    		String localFolderPath = localFolder.getAbsolutePath() + PathSep;
	    	Boolean CheckFlag = false;
			// Seeding with the current time gives different folder names on each run, which lowers
			// the chance of clashing with an earlier, undeleted folder.
			Random r = new Random(System.currentTimeMillis());
			// Up to five names are tried. A name that already exists is skipped, but a failed
			// mkdir on a free name throws at once with no further attempts.
			for(int j=0; j<5; j++)
			{// try to create a local folder
    	    	// generate random folder name (20 digits)
				nameLocalFolder = localFolderPath;
	    		for(int i=0; i<20; i++)
	    		{
	    			// nextInt(9) returns 0 through 8, so each of the 20 characters is one of nine
	    			// digits.
	    			int digit = r.nextInt(9);
	    			nameLocalFolder += String.valueOf(digit);
	    		}
	    		// check if this folder exists
	    		fileLocalFolder = new File(nameLocalFolder);
	    		if (!fileLocalFolder.exists())
	    		{// if the directory does not exist, create it
                    if (!fileLocalFolder.mkdir()) 
                    	throw new Exception("Unable to create temporary directory for Dragon");   
                    
                    // if the process reached this point, it means that a free local folder has been found
                    CheckFlag = true;
                    break;
                }				
			}
			// Reached without the flag set only when all five generated names already existed.
			if (!CheckFlag) throw new Exception("Unable to create temporary directory for Dragon");
			// set global names of input, output and log file 
    	    LocalOutputFile = "output.txt"; 
    	    // The three file names are fixed, so different runs are kept apart only by their
    	    // random folder.
    	    LocalOutputFileWithPath = nameLocalFolder + PathSep + LocalOutputFile; 
    	    LocalLogFile = "log.txt"; 
    	    LocalLogFileWithPath = nameLocalFolder + PathSep + LocalLogFile; 
            LocalInputFile = "input.molfile"; 
            LocalInputFileWithPath = nameLocalFolder + PathSep + LocalInputFile; 
	    	//////////////////////////////////////////////////////////////////////////////
            
            
            
            
            
	    	//////////////////////////////////////////////////////////////////////////////
	    	/// Creation of input file  	    	
	    	try (Writer output = new BufferedWriter(new FileWriter(LocalInputFileWithPath)))
    		{
		    	// findColumnIndex gives -1 when the configured column is not in the input spec.
		    	// The failure then surfaces while reading cells and is reported through the catch
		    	// below.
		    	int ColIdx = inData[0].getDataTableSpec().findColumnIndex(m_sourcecolumn.getStringValue());
		    	DataTable Source = inData[0];
		    	
		    	// Rows are written in input order. The output rows later get keys Row1, Row2, …
		    	// from Dragon's result order, not from the input row keys.
		    	for (Iterator<DataRow> iterator = Source.iterator(); iterator.hasNext();) 
		    	{
		    	    DataRow row = iterator.next();
		    	    // Trailing newlines and tabs are stripped before exactly one "\n" is added, so
		    	    // each cell ends with a single line break whatever its text carried.
		    	    String s = RemoveFinalCRLF(row.getCell(ColIdx).toString());
		    	    output.write(s + "\n");
		    	}
    		}
	    	catch(Exception e)
    		{throw new Exception("Error while creating input file - " + e.getMessage()); }
    		//////////////////////////////////////////////////////////////////////////////
	    	    
	    	    
	    	    
	    	    
    		//////////////////////////////////////////////////////////////////////////////
	    	/// Creation of script to run Dragon  	    	    	    	
	    	LocalScriptFile = "script.drs"; 
	    	LocalScriptFileWithPath = nameLocalFolder + PathSep + LocalScriptFile;
		    try
    		{
		    	// Every param_ field must be set before GenerateScript, and SaveScriptToFile
		    	// writes the result, so this order must be kept.
		    	Dragon6ScriptBuilder script = new Dragon6ScriptBuilder();
		    	
		    	script.param_molFile = LocalInputFileWithPath;
		    	script.param_SaveFilePath = LocalOutputFileWithPath;
		    	script.param_SaveLogPath = LocalLogFileWithPath;
		    	// The arrays are sized from the settings arrays, so position i in param_blocks is
		    	// the block labelled CFGKEY_DESCBLOCKS[i].
		    	script.param_blocks = new boolean[m_descblocks.length];
		    	for (int i=0;i<m_descblocks.length;i++) 
		    		script.param_blocks[i] = m_descblocks[i].getBooleanValue();
		    	script.param_weights = new boolean[m_weighting.length];
		    	for (int w=0;w<m_weighting.length;w++) 
		    		script.param_weights[w] = m_weighting[w].getBooleanValue();
		    	script.param_rejectunusualvalence = m_rejectunusualvalence.getBooleanValue();
		    	script.param_addhydrogens = m_addhydrogen.getBooleanValue();
		    	script.param_saveexcludemisval = m_saveexcludemisval.getBooleanValue();
		    	script.param_saveexcludeallmisval = m_saveexcludeallmisval.getBooleanValue();
		    	script.param_saveexcludeconst = m_saveexcludeconst.getBooleanValue();
		    	script.param_saveexcludenearconst = m_saveexcludenearconst.getBooleanValue();
		    	script.param_saveexcludestddev = m_saveexcludestddev.getBooleanValue();
		    	script.param_savestddevthreshold = m_savestddevthreshold.getDoubleValue();
		    	script.param_saveexcludecorrelated = m_saveexcludecorrelated.getBooleanValue();
		    	script.param_savecorrthreshold = m_savecorrthreshold.getDoubleValue();
		    	script.param_saveexcludemisvalmolecules = m_saveexcludemisvalmolecules.getBooleanValue();
		    	script.param_saveexcluderejectedmolecules = m_saveexcluderejectedmolecules.getBooleanValue();
		    	// Builds the script text from the param_ fields set above; it must run before
		    	// SaveScriptToFile.
		    	script.GenerateScript();
		    	
		    	script.SaveScriptToFile(LocalScriptFileWithPath);
    		}
	    	catch(Exception e)
    		{throw new Exception("Error while creating script - " + e.getMessage()); }
	    	
	    	// check if the script has really been saved
	    	File ScriptFile = new File(LocalScriptFileWithPath);
	    	// A separate check is needed because a save that writes nothing without throwing would
	    	// otherwise go unnoticed until Dragon runs.
	    	if(!ScriptFile.exists())
	    		throw new Exception("Error - script file (" + LocalScriptFileWithPath + ") has not been correctly written");
	    	/////////////////////////////////////////////////////////////////////////////		    	    
	    	
	    	
	    	
	    	
	    	
	    	
    		/////////////////////////////////////////////////////////////////////////////	    	 
	    	/// Running of Dragon 6.0  	    	
    		
    		// report to progress panel
    		exec.setProgress("Running Dragon 6.0");
    		// variable to hold the object which represents the process
    		Process  DragonProcess  = null; 
    		
    		// check if the Dragon executable file really exists
    		try
    		{
    			// The empty-message exception only jumps to the catch, which builds the real
    			// message. The same catch also turns any failure of exists() into that message.
    			File DragonExecCheck = new File(m_drgexecutable.getStringValue());
    			if(!DragonExecCheck.exists())
    				throw new Exception("");
    		}
    		catch(Exception e)
    		{
    			throw new Exception("Unable to find Dragon executable file (" + m_drgexecutable.getStringValue() + ")");
    		}
    		
    		// run Dragon 6.0 as an external process and collect its error stream
    		try
	    	{
	    		// Command line: the executable, the "-s" switch and the script path. Input, output
	    		// and log paths reach Dragon only through the script.
	    		String[]  LaunchStr  = { m_drgexecutable.getStringValue() , "-s", 
	    				LocalScriptFileWithPath };
	    	    DrgOutStream = new ArrayList<String>();

		    	// ProcessBuilder.Redirect.DISCARD drops the process's standard output without it
		    	// ever being read.
		    	DragonProcess = new ProcessBuilder(LaunchStr).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	            BufferedReader input;
	    	    // Only the process's error stream is collected; its standard output is discarded,
	    	    // so a full pipe cannot stop it. The loop blocks until Dragon closes that stream,
	    	    // and waitFor then waits for the run to end before its output files are read.
	    	    input = new BufferedReader(new InputStreamReader(DragonProcess.getErrorStream()));
	    	    // Each stderr line is kept so it can be copied into the error report if a later
	    	    // step fails.
	    	    while ((strLine = input.readLine()) != null)
	            		DrgOutStream.add(strLine);
	    	    input.close();
	    	    DragonProcess.waitFor();
	    	}
	    	catch(Exception e)
	    	{
	    		// If start() itself failed, DragonProcess is still null; the resulting exception
	    		// is swallowed here so that the original cause is the one reported.
	    		try
	    		{ DragonProcess.destroy(); }
	    		catch(Exception e1)
	    		{}
	    		throw new Exception("Error while running Dragon - "  + e.getMessage()); 
	    	}     	
    		
	    	//////////////////////////////////////////////////////////////////////////////
	    	
	    	
    		
    		
    		
    		
	    	//////////////////////////////////////////////////////////////////////////////
	    	/// Access Dragon output file
	    	// extract the # of columns and rows
	    	StringSplitter parser = new StringSplitter('\t');
	    	// nCol comes from the header line and nRow from the lines after it. Both are needed
	    	// before the table is built because the column specs are fixed before rows are added.
	    	int nCol = 0;
	    	int nRow = 0;
	    	try
	    	{
	    		// The log is read before the results, so a missing log file fails the run even if
	    		// the results file exists.
	    		BufferedReader br = new BufferedReader(new FileReader(LocalLogFileWithPath));
				// save whole log
				CalculationLog.clear();
				while ((strLine = br.readLine()) != null)
		    	{
		    		CalculationLog.add(strLine);		    		
		    	}
		    	br.close();
	    	}
	    	catch(Exception e)
	    	{throw new Exception("Error while reading log file - "  + e.getMessage()); }
	    	try
	    	{
	    		// This first pass only counts. For example, a header plus three data lines gives
	    		// nRow = 3.
	    		BufferedReader br = new BufferedReader(new FileReader(LocalOutputFileWithPath));
								
				// extract information about number of columns
				strLine = br.readLine();
				// split returns the number of fields in the header line, which becomes the column
				// count of the output table.
				nCol = parser.split(strLine);
				// count the number of lines
				while ((strLine = br.readLine()) != null)
		    	{
					nRow++;		    		
		    	}
		    	br.close();
	    	}
	    	catch(Exception e)
	    	{throw new Exception("Error while accessing results file - "  + e.getMessage()); }
	    	
	    	
	    	// create appropriate out table spec 
	    	try (BufferedReader br = new BufferedReader(new FileReader(LocalOutputFileWithPath)))
	    	{
	    		// The file is opened again because the first pass was used up by counting. Header
	    		// names are taken exactly as they appear.
	    		DataColumnSpec[] allColSpecs = new DataColumnSpec[nCol];
		    	
								
				// read name of columns
	    		strLine = br.readLine();
				parser.split(strLine);
				for (int i=0;i<nCol;i++)
				{
					// Column 1 is typed as text and all others, including column 0, as double; the
					// row loop below must use the same index rule.
					if (i==1) allColSpecs[i] = new DataColumnSpecCreator(parser.getfield(i), StringCell.TYPE).createSpec();
					else allColSpecs[i] = new DataColumnSpecCreator(parser.getfield(i), DoubleCell.TYPE).createSpec();	    			
				}
	
				// create new table
				DataTableSpec outputSpec = new DataTableSpec("Calculated descriptors", allColSpecs);
		    	// Rows are buffered in a KNIME data container; close() must come before
		    	// getTable().
		    	BufferedDataContainer container = exec.createDataContainer(outputSpec);
		    	for(int rowIdx = 0; rowIdx < nRow; rowIdx++)
		    	{// save all lines
		    		strLine = br.readLine();
		    		parser.split(strLine);
					
			    	// Keys start at 1: rowIdx 0 gives "Row1".
			    	RowKey key = new RowKey("Row" + (rowIdx+1));	    			    	
			    	DataCell[] cells = new DataCell[nCol];
			    	for (int fieldIdx=0;fieldIdx<nCol;fieldIdx++)
					{ 
						if (fieldIdx==1) cells[fieldIdx] = new StringCell(parser.getfield(fieldIdx));
			    		else cells[fieldIdx] = new DoubleCell(Double.valueOf(parser.getfield(fieldIdx))); 
					}
			    	
			    	DataRow row = new DefaultRow(key, cells);
			    	container.addRowToTable(row);
			    	
			    	// check if the user has canceled 
	    	        exec.checkCanceled();

	    	        // The fraction runs from 0 up to (nRow-1)/nRow; with nRow = 4 it reports 0,
	    	        // 0.25, 0.5 and 0.75.
	    	        exec.setProgress((double)rowIdx / nRow, "Reading results row " + rowIdx);		    	    
	    	  	}
		    	// Closing the container finalises the table; getTable is valid only after this
		    	// call.
		    	container.close();
		    	out = container.getTable();
    		}
	    	catch(Exception e)
	    	{throw new Exception("Error while reading results file - "  + e.getMessage()); }
    		
    		
    		
	    	} //  catch all possible Exception which can have not have been caught in loops
    		catch(Throwable e)
	    	{
	    		// clear log
    			CalculationLog.clear();
    			// The error report replaces any log read earlier, so CalculationLog never mixes a
    			// partial Dragon log with this report.
    			CalculationLog.add("Dragon 6.0 KNIME node");
    			CalculationLog.add("Unexpected error while trying to run Dragon.");
    			CalculationLog.add("Details: " + e.getMessage());
    			
    			// if the output is not null, add it to the log
    			if(DrgOutStream!=null)
    			{
    				// DrgOutStream is non-null only once the launch step was reached. Failures
    				// before that add no Dragon output, while later ones include every stderr line
    				// collected.
    				CalculationLog.add("\nThe output produced by Dragon is here reported:");
    				for(int i=0; i<DrgOutStream.size(); i++)
    					CalculationLog.add(DrgOutStream.get(i));	 
    			}
    			
    			// report that calculation did not succeed
	    		DataColumnSpec[] allColSpecs = new DataColumnSpec[1];
	    		// The error table has one text column named "null" and no rows. Downstream nodes
	    		// receive a table rather than a failed node, and the cause is kept in
	    		// CalculationLog.
	    		allColSpecs[0] = new DataColumnSpecCreator("null", StringCell.TYPE).createSpec();
				// create new table
				DataTableSpec outputSpec = new DataTableSpec("ERROR", allColSpecs);
		    	BufferedDataContainer container = exec.createDataContainer(outputSpec);
		    	container.close();
		    	out = container.getTable();			
		    	// The finally block still runs before this returned value reaches the caller, so
		    	// the folder is deleted on this path too.
		    	return new BufferedDataTable[]{out}; //immediately return because there were errors
	    	}
	    	finally //we must delete the folder used before returning
					//actually, this operation ALWAYS happen BEFORE return 
	    	{
				// A SecurityException during cleanup is ignored so that it cannot replace the
				// table already chosen for return.
				try
		    	{
					// make sure that any temporary files are deleted 
			    	deleteDirectory(fileLocalFolder); 
		    	}
		    	catch(SecurityException s)
				{}
	    	}
    	//////////////////////////////////////////////////////////////////////////////
        
        	// return results
        	return new BufferedDataTable[]{out};
    }
    
    

    
    
    
    
    

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reset() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataTableSpec[] configure(final DataTableSpec[] inSpecs)
            throws InvalidSettingsException {

        // the output columns are only known once Dragon has run
        return new DataTableSpec[1];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {

    	// Save, load and validate all handle the same models in the same order. A new setting must
    	// be added to all three methods, or it will not persist or be checked.
    	m_sourcecolumn.saveSettingsTo(settings);
    	m_drgexecutable.saveSettingsTo(settings);
    	m_tmpfolder.saveSettingsTo(settings);
    	m_rejectunusualvalence.saveSettingsTo(settings);
    	m_addhydrogen.saveSettingsTo(settings);
    	// The loop bound comes from CFGKEY_DESCBLOCKS but indexes m_descblocks, which relies on
    	// the two arrays having equal length.
    	for (int i=0;i<CFGKEY_DESCBLOCKS.length;i++)
    		m_descblocks[i].saveSettingsTo(settings);
    	for (int i=0;i<CFGKEY_WEIGHTING.length;i++)
    		m_weighting[i].saveSettingsTo(settings);
    	m_saveexcludemisval.saveSettingsTo(settings);
    	m_saveexcludeallmisval.saveSettingsTo(settings);
    	m_saveexcludeconst.saveSettingsTo(settings);
    	m_saveexcludenearconst.saveSettingsTo(settings);
    	m_saveexcludestddev.saveSettingsTo(settings);
    	m_savestddevthreshold.saveSettingsTo(settings);
    	m_saveexcludecorrelated.saveSettingsTo(settings);
    	m_savecorrthreshold.saveSettingsTo(settings);
    	m_saveexcludemisvalmolecules.saveSettingsTo(settings);
    	m_saveexcluderejectedmolecules.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException {
    	
    	// KNIME calls this only after validateSettings has accepted the same settings, so each
    	// load here expects its key to be present.
    	m_sourcecolumn.loadSettingsFrom(settings);
    	m_drgexecutable.loadSettingsFrom(settings);
    	m_tmpfolder.loadSettingsFrom(settings);
    	m_rejectunusualvalence.loadSettingsFrom(settings);
    	m_addhydrogen.loadSettingsFrom(settings);
    	for (int i=0;i<CFGKEY_DESCBLOCKS.length;i++)
    		m_descblocks[i].loadSettingsFrom(settings);
    	for (int i=0;i<CFGKEY_WEIGHTING.length;i++)
    		m_weighting[i].loadSettingsFrom(settings);
    	m_saveexcludemisval.loadSettingsFrom(settings);
    	m_saveexcludeallmisval.loadSettingsFrom(settings);
    	m_saveexcludeconst.loadSettingsFrom(settings);
    	m_saveexcludenearconst.loadSettingsFrom(settings);
    	m_saveexcludestddev.loadSettingsFrom(settings);
    	m_savestddevthreshold.loadSettingsFrom(settings);
    	m_saveexcludecorrelated.loadSettingsFrom(settings);
    	m_savecorrthreshold.loadSettingsFrom(settings);
    	m_saveexcludemisvalmolecules.loadSettingsFrom(settings);
    	m_saveexcluderejectedmolecules.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException {

    	// Each model checks that its key exists with a fitting type, without changing the current
    	// values.
    	m_sourcecolumn.validateSettings(settings);
    	m_drgexecutable.validateSettings(settings);
    	m_tmpfolder.validateSettings(settings);
    	m_rejectunusualvalence.validateSettings(settings);
    	m_addhydrogen.validateSettings(settings);
    	for (int i=0;i<CFGKEY_DESCBLOCKS.length;i++)
    		m_descblocks[i].validateSettings(settings);
    	for (int i=0;i<CFGKEY_WEIGHTING.length;i++)
    		m_weighting[i].validateSettings(settings);
    	m_saveexcludemisval.validateSettings(settings);
    	m_saveexcludeallmisval.validateSettings(settings);
    	m_saveexcludeconst.validateSettings(settings);
    	m_saveexcludenearconst.validateSettings(settings);
    	m_saveexcludestddev.validateSettings(settings);
    	m_savestddevthreshold.validateSettings(settings);
    	m_saveexcludecorrelated.validateSettings(settings);
    	m_savecorrthreshold.validateSettings(settings);
    	m_saveexcludemisvalmolecules.validateSettings(settings);
    	m_saveexcluderejectedmolecules.validateSettings(settings);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveInternals(final File internDir,
            final ExecutionMonitor exec) throws IOException,
            CanceledExecutionException {

    }
    
    /**
     * Removes the plain files directly inside the folder, then the folder itself. It returns
     * whether the folder was removed, and execute ignores that value.
     */
    private static boolean deleteDirectory(File path) throws SecurityException
	{
		// When the folder does not exist, the file loop is skipped and only the final delete runs.
		if( path.exists() ) {
			File[] files = path.listFiles();
			for(int i=0; i<files.length; i++) {
				// Only regular files are deleted. Subdirectories are left in place, and
				// File.delete on a folder that still has entries returns false.
				if(files[i].isFile()) { 
				files[i].delete();
				}
			}
		}
		return( path.delete() );
	}
    
	/* Returns the log of the last calculation */
	public ArrayList<String> GetCalculationLog()
    {
    	// Returns the live list, not a copy, so a later run clears and refills the same object the
    	// caller holds.
    	return CalculationLog;
    }
    
	/* Removes line feeds and tabulations from the end of a string */
    private String RemoveFinalCRLF(String str)
    {
    	// Scans back from the last character while it is '\n' or '\t'. For "ab\n\t", idx goes 3,
    	// 2, then stops at 1 ('b'), giving substring(0,2) = "ab".
    	int idx = str.length()-1;
		// The loop stops at index 0, so the first character is never removed. An empty string
		// gives idx = -1, skips the loop and returns "".
		while (idx > 0)
		{
			char c = str.charAt(idx);
			if (c=='\n' || c=='\t') idx--;
			else break;
		}
		// idx points at the last character to keep, hence the +1 for substring's exclusive end.
		return str.substring(0, idx+1);
    }
}
