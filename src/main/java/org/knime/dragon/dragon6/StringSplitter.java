package org.knime.dragon.dragon6;

import java.util.ArrayList;

/**
 * Splits a line at every separator and keeps its fields until the next split. Empty fields are
 * kept, so "a\t\tb" gives three fields and a line without separator gives one.
 */
public class StringSplitter {
	
	private char Separator;
	
	/**
	 * Fields of the last split line, in order.
	 */
	private ArrayList<String> Fields = new ArrayList<String>();
	
	public StringSplitter(char separator) {
		Separator = separator;
	}
	
    /**
     * Splits the line and returns how many fields it has.
     */
	public int split(String line) {
		Fields.clear();
		int start = 0;
		int idx;
		while ((idx = line.indexOf(Separator, start)) >= 0) {
			Fields.add(line.substring(start, idx));
			start = idx + 1;
		}
		Fields.add(line.substring(start));
		return Fields.size();
	}
	
	/**
	 * Returns the field at that index (0-based) of the last split line.
	 */
	public String getfield(int index) {
		return Fields.get(index);
	}
}
