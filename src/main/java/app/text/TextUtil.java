package app.text;

/**
 * Text helpers used before layout.
 */
public class TextUtil
{
    /**
     * Returns the text as it is laid out; the strings need no rewriting.
     */
    public static String normalize(String s)
    {
        return s;
    }
}
