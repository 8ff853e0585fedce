package app.text;

import java.util.Hashtable;

/**
 * Markup table: finds the tag that starts after a backslash ("\yN", N a digit, selects colour N)
 * and keeps texts registered by id.
 */
public class TextRenderer2
{
    // colours of \y0 .. \y9; \y2 is the default text colour
    private static final int[] colors = new int[] { 0xFFFFFF, 0xFF4040, 0xFFE79E, 0xFFC000, 0x60FF60,
            0x60C0FF, 0xFF80FF, 0xFFFFFF, 0xFF8040, 0xC0C0C0 };
    private TextTag[] tags;
    private Hashtable texts = new Hashtable();

    public TextRenderer2()
    {
        tags = new TextTag[colors.length];

        for (int i = 0; i < colors.length; i++)
        {
            tags[i] = new TextTag(colors[i]);
        }
    }

    public void addText(String text, int id)
    {
        texts.put(new Integer(id), text);
    }

    /**
     * index is the position just after a backslash. Returns null when no tag starts there.
     */
    public TextTag tagAt(String s, int index)
    {
        if (index + 1 < s.length() && s.charAt(index) == 'y')
        {
            int digit = s.charAt(index + 1) - '0';

            if (digit >= 0 && digit < tags.length)
            {
                return tags[digit];
            }
        }

        return null;
    }
}
