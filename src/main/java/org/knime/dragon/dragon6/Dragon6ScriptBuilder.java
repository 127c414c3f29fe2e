/*
 * Builds a Dragon 6 XML run script as a string from the public parameter fields and can write it
 * to a file. Callers set the fields, including the param_blocks and param_weights arrays, then
 * call GenerateScript. GenerateScript appends the options, the checked weights, the descriptor
 * blocks, the molecule input file and the output paths to XMLScript. SaveScriptToFile then writes
 * XMLScript exactly as it stands. Booleans and doubles are formatted through the StrValue
 * overloads, and paths are escaped through XmlValue.
 */
package org.knime.dragon.dragon6;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Dragon6ScriptBuilder {
	/**
	 * Starts empty and only grows: GenerateScript appends to it, so calling it twice on one
	 * builder leaves two documents one after the other.
	 */
	public String XMLScript = "";
	
	public String param_molFile = "default_mol_file.sdf";
	public String param_SaveFilePath = "default_output.txt";
	public String param_SaveLogPath = "default_log.txt";	
		
	/**
	 * Both arrays must be set before GenerateScript, which reads their length. A weight at index i
	 * is named from Dragon6NodeModel.CFGKEY_WEIGHTING_SCRIPTNAME[i], so param_weights may be no
	 * longer than that array.
	 */
	public boolean[] param_blocks;
	public boolean[] param_weights;
	
	public boolean param_rejectunusualvalence;
	public boolean param_addhydrogens;
	
	public boolean param_saveexcludemisval;
	public boolean param_saveexcludeallmisval;
	public boolean param_saveexcludeconst;
	public boolean param_saveexcludenearconst;
	public boolean param_saveexcludestddev;
	public double param_savestddevthreshold;
	public boolean param_saveexcludecorrelated;
	public double param_savecorrthreshold;	
	public boolean param_saveexcludemisvalmolecules;
	public boolean param_saveexcluderejectedmolecules;
	
    /**
     * Appends the Dragon 6 XML script built from the current parameters to XMLScript.
     */
    public void GenerateScript() throws Exception {    	
    	XMLScript += "<?xml version=\"1.0\"?>";    	
    	XMLScript += "\n<DRAGON version=\"6.0\" script_version=\"1\">";	
    	XMLScript += "\n<OPTIONS>";
    	XMLScript += "\n<Decimal_Separator value=\".\"/>";
    	XMLScript += "\n<Missing_String value=\"-999\"/>";
    	// Boolean options are written as the literal strings true or false.
    	XMLScript += "\n<RejectUnusualValence value=\""+StrValue(param_rejectunusualvalence)+"\"/>";
    	XMLScript += "\n<Add2DHydrogens value=\""+StrValue(param_addhydrogens)+"\"/>";
    	XMLScript += "\n<LogPathWalk value=\"true\"/>";
    	XMLScript += "\n<LogEdge value=\"true\"/>";
    	XMLScript += "\n<Weights>";
    	// Only checked weights produce a weight element; with none checked, an empty Weights
    	// element is still written.
    	for (int i=0;i<param_weights.length;i++) {
    		if (param_weights[i]) {
    			XMLScript += "\n<weight name=\""+Dragon6NodeModel.CFGKEY_WEIGHTING_SCRIPTNAME[i]+"\"/>";
    		}
    	}    	
    	XMLScript += "\n</Weights>";
    	XMLScript += "\n<SaveOnlyData value=\"false\"/>";
    	XMLScript += "\n<SaveLabelsOnSeparateFile value=\"false\"/>";
    	XMLScript += "\n<SaveExcludeMisVal value=\""+StrValue(param_saveexcludemisval)+"\"/>";
    	XMLScript += "\n<SaveExcludeAllMisVal value=\""+StrValue(param_saveexcludeallmisval)+"\"/>";
    	XMLScript += "\n<SaveExcludeConst value=\""+StrValue(param_saveexcludeconst)+"\"/>";
    	XMLScript += "\n<SaveExcludeNearConst value=\""+StrValue(param_saveexcludenearconst)+"\"/>";
    	XMLScript += "\n<SaveExcludeStdDev value=\""+StrValue(param_saveexcludestddev)+"\"/>";
    	XMLScript += "\n<SaveStdDevThreshold value=\""+StrValue(param_savestddevthreshold)+"\"/>";
    	XMLScript += "\n<SaveExcludeCorrelated value=\""+StrValue(param_saveexcludecorrelated)+"\"/>";
    	XMLScript += "\n<SaveCorrThreshold value=\""+StrValue(param_savecorrthreshold)+"\"/>";
    	XMLScript += "\n<SaveExclusionOptionsToVariables value=\"false\"/>";
    	XMLScript += "\n<SaveExcludeMisMolecules value=\""+StrValue(param_saveexcludemisvalmolecules)+"\"/>";
    	XMLScript += "\n<SaveExcludeRejectedMolecules value=\""+StrValue(param_saveexcluderejectedmolecules)+"\"/>";
    	XMLScript += "\n</OPTIONS>";
    	XMLScript += "\n<DESCRIPTORS>";
    	for (int i=0;i<param_blocks.length;i++) {
    		if (param_blocks[i]) {
    			// Block ids are 1-based: param_blocks[0] gives id "1" and param_blocks[4] gives id
    			// "5", and each selected block selects all its descriptors.
    			XMLScript += "\n<block id=\""+(i+1)+"\" SelectAll=\"true\"/>";	
    		}
    	}        	
    	XMLScript += "\n</DESCRIPTORS>";
    	XMLScript += "\n<MOLFILES>";
    	XMLScript += "\n<molInput value=\"file\"/>";
    	// Paths go inside double-quoted attributes, so they are escaped. For example, "a&b.sdf"
    	// becomes "a&amp;b.sdf".
    	XMLScript += "\n<molFile value=\""+XmlValue(param_molFile)+"\"/>";
    	XMLScript += "\n</MOLFILES>";
    	XMLScript += "\n<OUTPUT>";
    	XMLScript += "\n<SaveStdOut value=\"false\"/>";
    	XMLScript += "\n<SaveProject value=\"false\"/>";
    	XMLScript += "\n<SaveFile value=\"true\"/>";
    	XMLScript += "\n<SaveType value=\"singlefile\"/>";
    	XMLScript += "\n<SaveFilePath value=\""+XmlValue(param_SaveFilePath)+"\"/>";
    	XMLScript += "\n<logMode value=\"file\"/>";
    	XMLScript += "\n<logFile value=\""+XmlValue(param_SaveLogPath)+"\"/>";
    	XMLScript += "\n</OUTPUT>";
    	XMLScript += "\n</DRAGON>";
    }
    
    public void SaveScriptToFile(String ScriptFile) throws Exception {
    	// FileWriter replaces any existing file and encodes with the platform default charset.
    	Writer output = new BufferedWriter(new FileWriter(ScriptFile));    	    
	    output.write(XMLScript);
	    output.flush();
	    output.close();
    }
    
    private String StrValue(boolean value) {    	
    	if (value) return "true";
    	return "false";
    }
    
    private String StrValue(double value) {   
    	// Forces '.' as the separator whatever the default locale is, matching the
    	// Decimal_Separator option written at the top of the script. The pattern gives exactly six
    	// decimals and no grouping: 1234.5 gives "1234.500000", 0.8 gives "0.800000" and 0.0000004
    	// gives "0.000000".
    	DecimalFormatSymbols InternationalSymbols = new DecimalFormatSymbols ();
    	InternationalSymbols.setDecimalSeparator('.');    	    	
    	DecimalFormat df = new DecimalFormat ("#0.000000", InternationalSymbols);
    	return df.format (value);
    }
    
    // escapes a text for use inside a double-quoted XML attribute
    private String XmlValue(String value) {
    	// A null path becomes the text "null" rather than failing.
    	String s = String.valueOf(value);
    	// '&' must be replaced first, otherwise the entities added afterwards would be escaped
    	// again. For example, "a<b" gives "a&lt;b", not "a&amp;lt;b".
    	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
