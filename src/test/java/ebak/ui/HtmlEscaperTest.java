/*
 * Pins down HtmlEscaper.escape: markup characters, surrogate pairs, controls, DEL and non-ASCII
 * become entities, while unpaired surrogates vanish.
 */
package ebak.ui;

import static org.junit.Assert.*;

import org.junit.Test;

public class HtmlEscaperTest {
    @Test
    public void escapesMarkupSurrogatesControlsNonAsciiAndSpaceRuns() {
        assertEquals("&lt;a href&gt;&amp;~", HtmlEscaper.escape("<a href>&~"));
        assertEquals("x&#128512;y", HtmlEscaper.escape("x\uD83D\uDE00y"));
        assertEquals("xy", HtmlEscaper.escape("x\uD83Dy"));
        assertEquals("xy", HtmlEscaper.escape("x\uDE00y"));
        assertEquals("x", HtmlEscaper.escape("x\uD83D"));
        assertEquals("&#9;&#31;&#127;&#233;", HtmlEscaper.escape("\t\u001f\u007f\u00e9"));
        // In a run of spaces every space but the last becomes &nbsp;, so single and trailing
        // spaces stay plain.
        assertEquals("a&nbsp;&nbsp; b c ", HtmlEscaper.escape("a   b c "));
    }
}
