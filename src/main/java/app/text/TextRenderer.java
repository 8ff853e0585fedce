/*
 * Draws a TextLines block with a typewriter reveal. Each draw call moves cursorPos one counted
 * character on, and drawLines stops at the first counted character beyond it. The offsetCount
 * characters just behind the cursor are drawn raised or lowered by the offsets array, so they
 * appear to settle into place. Once the cursor has passed the end plus those offsets, the renderer
 * is finished and draws the whole text. setLines must be called before draw, and it restarts the
 * reveal.
 */
package app.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.geometry.Rect;
import app.media.CommonUtil;

public class TextRenderer
{
    private int textColor;
    private int cursorColor;
    private int cursorPos;
    private int endPos;
    private boolean finished;
    /**
     * Vertical pixel shifts for the characters trailing the cursor, applied from the furthest back
     * to the nearest.
     */
    private byte[] offsets;
    private byte offsetCount;
    private TextLines lines;
    private TextLines lastLines;
    private int currentColor;

    public TextRenderer()
    {
        // By default the two characters behind the cursor are lifted 1 and 2 pixels.
        setOffsets(new byte[] { -1, -2 });
    }

    public int getColor()
    {
        return textColor;
    }

    /**
     * The colour of the text, and of the cursor character too.
     */
    public void setColor(int color)
    {
        this.textColor = color;
        this.cursorColor = color;
    }

    public void setOffsets(byte[] offsets)
    {
        this.offsets = offsets;

        if (offsets != null)
        {
            offsetCount = (byte)offsets.length;
        }
        else
        {
            offsetCount = 0;
        }
    }

    public void setLines(TextLines lines)
    {
        this.lines = lines;
        cursorPos = -1;
        // endPos is the number of counted characters, and the cursor starts at -1 so the first
        // draw shows character 0.
        endPos = this.lines.getTotalChars();
        finished = false;
    }

    public TextLines getLines()
    {
        return lines;
    }

    public void advanceToEnd()
    {
        // Placing the cursor beyond endPos plus the offsets leaves every character behind the
        // shifted window, so all of them sit on the baseline.
        cursorPos = endPos + offsetCount + 1;
        finished = true;
    }

    public boolean isFinished()
    {
        return finished;
    }

    // reveals one more character per call until the whole text is shown
    public void draw(Graphics graphics, int x, int y, int anchor, Rect clip)
    {
        if (!finished)
        {
            cursorPos++;

            // Finishes once the last character has passed through every offset position. Example:
            // 5 characters and 2 offsets finish on the draw where the cursor reaches 7.
            if (cursorPos > endPos - 1 + offsetCount)
            {
                advanceToEnd();
            }
        }

        drawLines(graphics, lines, x, y, anchor, clip);
    }

    private void drawLines(Graphics graphics, TextLines textLines, int x, int y, int anchor, Rect clip)
    {
        // The colour is reset to textColor only when a different TextLines object is drawn.
        if (lastLines == null || lastLines != textLines)
        {
            currentColor = textColor;
            lastLines = textLines;
        }

        graphics.setColor(currentColor);
        TextFormatter formatter = textLines.getFormatter();
        TextRenderer2 markup = formatter.getMarkup();
        Font font = formatter.getFont();
        int charSpacing = formatter.getCharSpacing();
        int lineGap = formatter.getLineGap();
        int lineCount = textLines.getLineCount();
        int lineY = CommonUtil.alignVertical(y, textLines.getTotalHeight(), anchor, font);
        int charIndex = -1;
        int cursorStart = cursorPos - offsetCount;
        int cursorEnd = cursorPos - 1;
        // Without a clip the bounds are the int extremes, so every line counts as visible.
        int clipTop = Integer.MIN_VALUE;
        int clipBottom = Integer.MAX_VALUE;

        if (clip != null)
        {
            clipTop = clip.top;
            clipBottom = clip.top + clip.height;
        }

        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++)
        {
            String line = textLines.getText(lineIndex);
            int lineWidth = textLines.getWidth(lineIndex);
            int lineHeight = textLines.getHeight(lineIndex);
            boolean visible = true;

            // Lines outside the clip are still walked, so charIndex stays in step with the cursor;
            // they are only left undrawn.
            if (lineY > clipBottom)
            {
                visible = false;
            }

            int lineX = CommonUtil.alignHorizontal(x, lineWidth, anchor);
            int lineBottom = lineY + lineHeight;

            if (lineBottom < clipTop)
            {
                visible = false;
            }

            int charX = lineX;

            for (int idx = 0; idx < line.length(); idx++)
            {
                char ch = line.charAt(idx);
                TextTag tag = null;

                if (markup != null && ch == '\\')
                {
                    tag = markup.tagAt(line, idx + 1);
                }

                int advance = 0;
                int skip = 0;
                boolean counts = true;

                if (tag != null)
                {
                    counts = tag.countsChar();
                }

                if (counts)
                {
                    charIndex++;
                }

                if (charIndex > cursorPos)
                {
                    // Returns from the whole method, so nothing after the cursor is drawn on this
                    // or any later line.
                    return;
                }

                int charY = lineBottom;

                // the characters just behind the cursor are shifted by the offsets
                if (charIndex >= cursorStart && charIndex <= cursorEnd)
                {
                    // Example with offsets {-1, -2} and cursor 5: character 3 is two steps back
                    // and is shifted by -1, and character 4 is one step back and shifted by -2.
                    for (int step = offsetCount; step >= 1; step--)
                    {
                        if (charIndex == cursorPos - step)
                        {
                            charY = lineBottom + offsets[offsetCount - step];
                            break;
                        }
                    }
                }

                if (tag != null)
                {
                    advance = tag.width(font);
                    // Tags are drawn even on lines outside the clip.
                    tag.draw(graphics, this, charX, charY);
                    skip = TextTag.skipCount();
                }
                else if (visible)
                {
                    advance = font.charWidth(ch);
                    // In MIDP Graphics, 36 is LEFT with BOTTOM, so each character's bottom-left
                    // corner sits at (charX, charY).
                    int charAnchor = 36;

                    if (charIndex == cursorPos)
                    {
                        // The current colour is saved and restored so only the cursor character
                        // uses cursorColor.
                        int color = graphics.getColor();
                        graphics.setColor(cursorColor);
                        graphics.drawChar(ch, charX, charY, charAnchor);
                        graphics.setColor(color);
                    }
                    else
                    {
                        graphics.drawChar(ch, charX, charY, charAnchor);
                    }
                }

                idx += skip;
                charX += advance + charSpacing;
            }

            // The next line starts one gap below this line's bottom.
            lineY = lineBottom + lineGap;
        }
    }
}
