package ebak.ui;

/**
 * Escapes text for the HTML labels. Markup characters, controls and anything outside printable
 * ASCII become entity or numeric references.
 */
public class HtmlEscaper {
    /**
     * A null argument throws NullPointerException; empty input gives an empty string.
     */
    public static String escape(CharSequence chars) {
        StringBuilder buffer = new StringBuilder();
        escapeInto(buffer, chars, 0, chars.length());
        return buffer.toString();
    }

    private static void escapeInto(StringBuilder buffer, CharSequence chars, int start, int end) {
        char code;
        for (int idx = start; idx < end; idx++) {
            code = chars.charAt(idx);
            if (code == '<') {
                buffer.append("&lt;");
            } else if (code == '>') {
                buffer.append("&gt;");
            } else if (code == '&') {
                buffer.append("&amp;");
            } else if (code >= 0xd800 && code <= 0xdfff) {
                // A valid surrogate pair becomes one numeric reference; lone surrogates are dropped
                if (code < 0xdc00 && (idx + 1) < end) {
                    char next = chars.charAt(idx + 1);
                    if (next >= 0xdc00 && next <= 0xdfff) {
                        idx++;
                        int codePoint = 0x10000 + (((code - 0xd800) << 10) | (next - 0xdc00));
                        buffer.append("&#").append(codePoint).append(";");
                    }
                }
            } else if (code > 126 || code < 32) {
                // Controls and characters above '~' become decimal references, e.g. 'é' -> &#233;.
                buffer.append("&#").append((int) code).append(";");
            } else if (code == ' ') {
                // A run of spaces keeps its width: every space but the last becomes &nbsp;, so
                // three spaces -> "&nbsp;&nbsp; ".
                while (idx + 1 < end && chars.charAt(idx + 1) == ' ') {
                    buffer.append("&nbsp;");
                    idx++;
                }
                buffer.append(' ');
            } else {
                buffer.append(code);
            }
        }
    }
}
