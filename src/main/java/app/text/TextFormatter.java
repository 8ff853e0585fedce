/*
 * Breaks a string into lines that fit a pixel width and measures them through TextLines. Without
 * markup each character is measured with the font. With markup, a backslash that starts a tag is
 * measured as one unit and the characters it covers are skipped. wrap then splits measured lines
 * into pages that each fit a height. The font, character spacing, line gap and markup held here
 * are read back by TextLines and TextRenderer through the getters, so one formatter drives
 * measuring and drawing alike.
 */
package app.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class TextFormatter
{
    /**
     * When null, layout uses splitPlain; otherwise it uses splitMarked.
     */
    private TextRenderer2 markup;
    private Font font;
    private int charSpacing;
    private int lineGap;

    public TextFormatter(TextRenderer2 markup, Font font, int charSpacing, int lineGap)
    {
        this.markup = markup;
        this.font = font;
        this.charSpacing = charSpacing;
        this.lineGap = lineGap;
    }

    public TextRenderer2 getMarkup()
    {
        return markup;
    }

    public Font getFont()
    {
        return font;
    }

    public int getCharSpacing()
    {
        return charSpacing;
    }

    public int getLineGap()
    {
        return lineGap;
    }

    public TextLines layout(String s, int width)
    {
        TextLines lines = new TextLines(this);
        String[] texts = null;

        if (markup == null)
        {
            texts = splitPlain(s, width, font, charSpacing);
        }
        else
        {
            texts = splitMarked(s, width, font, charSpacing, markup);
        }

        lines.setTexts(texts);
        return lines;
    }

    // splits the lines into pages that each fit into the given height
    public TextLines[] wrap(TextLines lines, int height)
    {
        // Each single line must be no taller than height for its page to take it.
        Vector groups = new Vector();
        int pageHeight = 0;
        int index = 0;
        TextFormatter formatter = lines.getFormatter();
        int lineGap = formatter.getLineGap();
        int count = lines.getLineCount();

        while (index < count)
        {
            Vector page = new Vector();

            for (; index < count; index++)
            {
                int lineHeight = lines.getHeight(index);

                if (pageHeight + lineHeight > height)
                {
                    break;
                }

                page.addElement(lines.getText(index));
                // The gap is added after each line taken, but the fit test does not count the
                // trailing gap. Example: line height 10, gap 2 and height 34 give three lines per page
                // (10, 22, 34).
                pageHeight += lineHeight + lineGap;
            }

            groups.addElement(page);
            // Each page starts its height count from zero.
            pageHeight = 0;
        }

        int size = groups.size();
        TextLines[] parts = new TextLines[size];

        for (int i = 0; i < size; i++)
        {
            Vector page = (Vector)groups.elementAt(i);
            int pageSize = page.size();
            String[] texts = new String[pageSize];

            for (int j = 0; j < pageSize; j++)
            {
                texts[j] = (String)page.elementAt(j);
            }

            // Every page shares this formatter, so setTexts measures its lines again with the same
            // font and spacing.
            parts[i] = new TextLines(formatter);
            parts[i].setTexts(texts);
        }

        return parts;
    }

    public static String[] splitPlain(String s, int width, Font font, int charSpacing)
    {
        int lineWidth = 0;
        int lineStart = 0;
        int pos = 0;
        int length = s.length();
        char ch = ' ';
        // Initial capacity is a rough estimate of the line count; width must not be 0 or the
        // division fails.
        Vector vector = new Vector(font.stringWidth(s) / width, 4);

        while (pos < length)
        {
            // A character fits while the line width so far plus its own width stays within width.
            // Spacing is added after each character but is not part of the test. Example: width
            // 20, characters 6 wide and spacing 1 fit three characters (6, 13, 20); the fourth, at
            // 21 + 6, breaks.
            for (; pos < length; pos++)
            {
                ch = s.charAt(pos);

                if (ch == '\n')
                {
                    break;
                }

                int charWidth = font.charWidth(ch);

                if (lineWidth + charWidth > width)
                {
                    break;
                }

                lineWidth += charWidth + charSpacing;
            }

            boolean breakFound = false;

            // Stopping on a character other than a newline means the line was cut by width.
            // Stopping at the end of the string sets no flag.
            if (pos < length)
            {
                switch (s.charAt(pos))
                {
                    case '\n':
                        break;

                    default:
                        breakFound = true;
                        ch = s.charAt(pos);
                        break;
                }
            }

            // A line with no characters, such as between two newlines, is stored as an empty
            // string. A newline at the very end adds no extra empty line, and an empty input gives
            // no lines.
            vector.addElement(pos > lineStart ? s.substring(lineStart, pos) : "");
            // Moves past the newline that ended the line; for a width cut the step is taken back
            // just below.
            pos++;
            lineStart = pos;

            // a line cut by width starts the next line at the same character
            if (breakFound)
            {
                lineStart--;
                pos--;
                lineWidth = 0;
            }
            else
            {
                lineWidth = 0;
            }
        }

        return toArray(vector);
    }

    public static String[] splitMarked(String s, int width, Font font, int charSpacing, TextRenderer2 markup)
    {
        int lineWidth = 0;
        int lineStart = 0;
        int index = 0;
        int length = s.length();
        char ch = ' ';
        Vector vector = new Vector(font.stringWidth(s) / width, 4);

        while (index < length)
        {
            int skip;

            // After a tag, the index jumps past the backslash and the skipCount characters the tag
            // covers.
            for (; index < length; index += skip, index++)
            {
                ch = s.charAt(index);

                if (ch == '\n')
                {
                    break;
                }

                skip = 0;
                TextTag tag = null;

                // When tagAt finds no tag, the backslash is measured as an ordinary character.
                if (ch == '\\')
                {
                    tag = markup.tagAt(s, index + 1);
                }

                int advance = 0;

                if (tag != null)
                {
                    // A tag's whole width is tested at once, so a tag is never split across two
                    // lines.
                    advance = tag.width(font);
                    skip = TextTag.skipCount();
                }
                else
                {
                    advance = font.charWidth(ch);
                }

                if (lineWidth + advance > width)
                {
                    break;
                }

                lineWidth += advance + charSpacing;
            }

            boolean hasBreak = false;

            if (index < length)
            {
                switch (s.charAt(index))
                {
                    case '\n':
                        break;

                    default:
                        hasBreak = true;
                        break;
                }
            }

            vector.addElement(index > lineStart ? s.substring(lineStart, index) : "");
            index++;
            lineStart = index;

            // As in splitPlain, the character that did not fit begins the next line.
            if (hasBreak)
            {
                lineStart--;
                index--;
                lineWidth = 0;
            }
            else
            {
                lineWidth = 0;
            }
        }

        return toArray(vector);
    }

    private static String[] toArray(Vector vector)
    {
        int size = vector.size();
        String[] texts = new String[size];

        for (int i = 0; i < size; i++)
        {
            texts[i] = (String)vector.elementAt(i);
        }

        return texts;
    }
}
