/*
 * Checks StringSplitter on tab-separated lines: empty inner and trailing fields, and a line with
 * no tab.
 */
package org.knime.dragon.dragon6;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringSplitterTest {

    @Test
    public void splitsAtEverySeparatorKeepingEmptyFields() {
        StringSplitter parser = new StringSplitter('\t');
        // Unlike String.split, the trailing tab gives a fourth, empty field.
        assertEquals(4, parser.split("1\t\tMethanol\t"));
        assertEquals("1", parser.getfield(0));
        assertEquals("", parser.getfield(1));
        assertEquals("Methanol", parser.getfield(2));
        assertEquals("", parser.getfield(3));
        assertEquals(1, parser.split("no separator"));
        assertEquals("no separator", parser.getfield(0));
    }
}
