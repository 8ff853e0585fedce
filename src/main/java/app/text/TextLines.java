/*
 * Holds the lines of a laid-out text together with cached measurements. These are the width,
 * height and counted characters of each line, the widest line, the total height including line
 * gaps, and the total character count. setTexts computes all of them through measure, using the
 * formatter's font, spacing and markup. The getters only read these cached values, so setTexts
 * must run before they are used.
 */
package app.text;

import javax.microedition.lcdui.Font;

import app.geometry.Size;

public class TextLines
{
    private TextFormatter formatter;
    private String[] texts;
    private int[] widths;
    private int[] heights;
    private int[] counts;
    private int maxWidth;
    private int totalHeight;
    private int totalChars;
    private int lineCount;

    public TextLines(TextFormatter formatter)
    {
        this.formatter = formatter;
    }

    /**
     * Replaces the lines; maxWidth, totalHeight and totalChars are counted afresh.
     */
    public void setTexts(String[] texts)
    {
        // texts must not be null and is stored as given, without copying.
        lineCount = texts.length;
        this.texts = texts;
        widths = new int[lineCount];
        heights = new int[lineCount];
        counts = new int[lineCount];
        maxWidth = 0;
        totalHeight = 0;
        totalChars = 0;
        TextRenderer2 markup = formatter.getMarkup();
        Font font = formatter.getFont();
        int charSpacing = formatter.getCharSpacing();

        for (int i = 0; i < lineCount; i++)
        {
            int[] measured = measure(this.texts[i], font, charSpacing, markup);
            int width = measured[0];
            int height = measured[1];
            int count = measured[2];
            widths[i] = width;
            heights[i] = height;
            counts[i] = count;

            if (width > maxWidth)
            {
                maxWidth = width;
            }

            totalHeight += height;
            totalChars += count;
        }

        int lineGap = formatter.getLineGap();
        totalHeight += (lineCount - 1) * lineGap;
    }

    // returns width, height and number of counted characters of one line
    public static int[] measure(String s, Font font, int charSpacing, TextRenderer2 markup)
    {
        int length = s.length();
        int width = 0;
        // A line is at least one font height tall; a taller tag raises it.
        int height = font.getHeight();
        int count = 0;

        for (int idx = 0; idx < length; idx++)
        {
            char ch = s.charAt(idx);
            TextTag tag = null;

            if (markup != null && ch == '\\')
            {
                tag = markup.tagAt(s, idx + 1);
            }

            int advance = 0;
            int skip = 0;

            if (tag != null)
            {
                advance = tag.width(font);
                int tagHeight = tag.height(font);

                // Plain characters always count, while tags count only when countsChar says so.
                // TextRenderer steps its character index by the same rule, so its reveal ends at
                // totalChars.
                if (tag.countsChar())
                {
                    count++;
                }

                if (tagHeight > height)
                {
                    height = tagHeight;
                }

                skip = TextTag.skipCount();
            }
            else
            {
                advance = font.charWidth(ch);
                count++;
            }

            idx += skip;
            width += advance + charSpacing;
        }

        // Removes the spacing added after the last character. Example: "ab" with characters 6 wide
        // and spacing 1 gives 13. An empty string gives minus charSpacing.
        width -= charSpacing;
        return new int[] { width, height, count };
    }

    public Size getSize()
    {
        // A new Size object is created on each call.
        return new Size(maxWidth, totalHeight);
    }

    public int getMaxWidth()
    {
        return maxWidth;
    }

    public int getTotalHeight()
    {
        return totalHeight;
    }

    public int getWidth(int i)
    {
        return widths[i];
    }

    public int getHeight(int i)
    {
        return heights[i];
    }

    public String getText(int i)
    {
        return texts[i];
    }

    public int getLineCount()
    {
        return lineCount;
    }

    public int getTotalChars()
    {
        return totalChars;
    }

    public TextFormatter getFormatter()
    {
        return formatter;
    }
}
