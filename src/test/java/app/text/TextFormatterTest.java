package app.text;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import testutil.Device;

/**
 * Text laid out with the \yN colour markup of GameText: a tag switches the colour and takes no
 * room on the line.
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
    }
}
