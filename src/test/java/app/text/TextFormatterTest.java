package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import testutil.Device;

/**
 * Text laid out with the \yN colour markup of GameText: a tag switches the colour and takes no
 * room on the line. TextRenderer then reveals it a character at a time.
 */
public class TextFormatterTest
{
    @Test
    public void aColourTagTakesNoWidthAndCountsNoCharacter()
    {
        Device.start();
        Font font = Font.getDefaultFont();
        TextFormatter formatter = new TextFormatter(new TextRenderer2(), font, 0, 2);
        String text = "\\y4AB\\y2CD";
        int width = font.charWidth('A') + font.charWidth('B') + font.charWidth('C') + font.charWidth('D');

        TextLines lines = formatter.layout(text, width);
        assertEquals(1, lines.getLineCount());
        assertEquals(width, lines.getWidth(0));
        assertEquals(4, lines.getTotalChars());
        assertEquals(text, lines.getText(0));

        assertEquals(2, formatter.layout(text, width - 1).getLineCount());

        // laid out again, the lines count only the new text
        lines.setTexts(new String[]{"AB"});
        assertEquals(2, lines.getTotalChars());
    }

    @Test
    public void theCharacterAtTheRevealCursorIsDrawnInTheTextColour()
    {
        Device.start();
        TextRenderer renderer = new TextRenderer();
        renderer.setColor(0xFFFFFF);
        renderer.setLines(new TextFormatter(new TextRenderer2(), Font.getDefaultFont(), 0, 2).layout("W", 100));
        Image image = Image.createImage(40, 40);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 40, 40);
        // the first draw shows character 0, at the cursor
        renderer.draw(g, 0, 0, Graphics.TOP | Graphics.LEFT, null);
        int[] pixels = new int[40 * 40];
        image.getRGB(pixels, 0, 40, 0, 0, 40, 40);
        boolean drawn = false;
        for (int i = 0; i < pixels.length; i++)
        {
            drawn |= (pixels[i] & 0xFFFFFF) == 0xFFFFFF;
        }
        assertTrue(drawn);
    }
}
