/*
 * Fills the public parameter fields of Dragon6ScriptBuilder and generates the XML script. It then
 * checks that only the ticked blocks and weights appear, that thresholds have six decimals and
 * that the molecule path is XML-escaped. Finally it checks that SaveScriptToFile writes exactly
 * the same text.
 */
package org.knime.dragon.dragon6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Dragon6ScriptBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scriptHoldsTickedBlocksAndWeightsThresholdsAndEscapedPaths() throws Exception {
        Dragon6ScriptBuilder script = new Dragon6ScriptBuilder();
        // Block indexes are 0-based but ids are 1-based: indexes 0 and 28 must give ids 1 and 29,
        // and no other block may appear.
        script.param_blocks = new boolean[29];
        script.param_blocks[0] = true;
        script.param_blocks[28] = true;
        script.param_weights = new boolean[] {false, true, false, false, false, false};
        script.param_savecorrthreshold = 0.95;
        script.param_savestddevthreshold = 1234.5;
        script.param_molFile = "/tmp/a&b<\"c\".sdf";
        script.GenerateScript();
        String text = script.XMLScript;

        assertTrue(text.contains("<block id=\"1\" SelectAll=\"true\"/>"));
        assertTrue(text.contains("<block id=\"29\" SelectAll=\"true\"/>"));
        // Splitting at a tag gives one more piece than it has occurrences, hence the minus one.
        assertEquals(2, text.split("<block ").length - 1);
        assertTrue(text.contains("<weight name=\"VdWVolume\"/>"));
        assertEquals(1, text.split("<weight ").length - 1);
        assertTrue(text.contains("<SaveCorrThreshold value=\"0.950000\"/>"));
        assertTrue(text.contains("<SaveStdDevThreshold value=\"1234.500000\"/>"));
        // The ampersand, the less-than sign and the quotes must become entities, so the raw "a&b"
        // must not appear anywhere.
        assertTrue(text.contains("<molFile value=\"/tmp/a&amp;b&lt;&quot;c&quot;.sdf\"/>"));
        assertFalse(text.contains("a&b"));

        File file = new File(tmp.getRoot(), "script.drs");
        script.SaveScriptToFile(file.getPath());
        assertEquals(text, new String(Files.readAllBytes(file.toPath())));
    }
}
