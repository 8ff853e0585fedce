package app.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A markup tag inside a text: "\yN" switches the drawing colour. It takes no width or height and
 * does not count as a character.
 */
public class TextTag
{
    private int color;

    public TextTag(int color)
    {
        this.color = color;
    }

    public int getColor()
    {
        return color;
    }

    public int width(Font font)
    {
        return 0;
    }

    public int height(Font font)
    {
        return 0;
    }

    public boolean countsChar()
    {
        return false;
    }

    /**
     * Characters a tag occupies after its backslash: the letter and the digit.
     */
    public static int skipCount()
    {
        return 2;
    }

    public void draw(Graphics graphics, TextRenderer renderer, int x, int y)
    {
        graphics.setColor(color);
    }
}
