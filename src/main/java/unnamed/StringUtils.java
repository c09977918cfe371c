/*
 * Static text helpers: encoding a string as DataOutputStream's modified UTF-8, splitting on a
 * separator, and wrapping text into lines using the widths a TextRenderer reports. The methods
 * share no state, and the private constructor blocks instances.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class StringUtils {

    public static byte[] encodeUTF(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try {
            // writeUTF emits a two-byte length and then the encoded bytes; an IOException, such as
            // one for more than 65535 encoded bytes, is swallowed and leaves an empty array.
            out.writeUTF(text);
        } catch (IOException e) {
        }

        // The bytes are taken before closing, so a failing close still returns them.
        byte[] result = bytes.toByteArray();

        try {
            out.close();
            bytes.close();
            return result;
        } catch (IOException e) {
            return result;
        }
    }

    /**
     * null gives an empty array. Otherwise the pieces between separators come back in order, empty
     * ones included: split("a,,b", ",") gives a, empty, b, and text with no separator gives a
     * one-element array.
     */
    public static final String[] split(String text, String separator) {
        if (text == null) {
            return new String[0];
        } else {
            Vector parts = new Vector();
            while (text.indexOf(separator) != -1) {
                parts.addElement(text.substring(0, text.indexOf(separator)));
                // Moves just one character past the match.
                text = text.substring(text.indexOf(separator) + 1, text.length());
            }

            parts.addElement(text.substring(0, text.length()));
            String[] result = new String[parts.size()];
            parts.copyInto(result);
            return result;
        }
    }

    // Breaks text into lines by rendered width; '|' forces a line break.
    public static String[] wrapText(String text, int maxWidth, TextRenderer renderer) {
        int length = text.length();
        int pos = -1;
        int lastSpace = -1;
        int lineWidth = 0;
        int lineStart = 0;
        int breakAt = -1;
        Vector lines = new Vector();

        while (pos < length - 1) {
            ++pos;
            char ch;
            // '|' ends the line without adding to its width.
            if ((ch = text.charAt(pos)) == '|') {
                breakAt = pos + 1;
            } else {
                if (ch == ' ') {
                    lastSpace = pos;
                }

                lineWidth += renderer.charWidth(ch);
            }

            if (breakAt == -1 && lineWidth >= maxWidth) {
                // When a word would be cut, the break moves back to the line's last space, which
                // stays at the end of the line. With no space, or when the next char is a space or
                // '|', the line ends after the current char. With 10 px per char and maxWidth 40,
                // "ab cd" reaches 40 at 'c' and yields "ab " and "cd".
                if (pos < length - 1 && text.charAt(pos + 1) != ' ' && text.charAt(pos + 1) != '|' && lastSpace > -1) {
                    pos = lastSpace;
                    breakAt = lastSpace + 1;
                } else {
                    breakAt = pos + 1;
                }
            }

            if (breakAt > 0) {
                int lineEnd = breakAt;
                // A '|' is dropped from the line it ends.
                if (ch == '|') {
                    lineEnd = breakAt - 1;
                }

                // Empty lines, such as the one between the two bars of "||", are not emitted.
                if (lineStart < lineEnd) {
                    lines.addElement(text.substring(lineStart, lineEnd));
                }

                lineStart = breakAt;
                breakAt = -1;
                lastSpace = -1;
                lineWidth = 0;
            }
        }

        // Leftover text becomes the last line; empty text returns an empty array.
        if (lineStart < length) {
            lines.addElement(text.substring(lineStart, length));
        }

        String[] result = new String[lines.size()];

        for (int index = 0; index < result.length; ++index) {
            result[index] = (String) lines.elementAt(index);
        }

        return result;
    }

    private StringUtils() {
    }
}
