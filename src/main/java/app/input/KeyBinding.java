package app.input;

/**
 * Holds a key code, a boolean gameAction flag, and a bitmask
 * which this key will set when held, released or pressed.
 */
final class KeyBinding
{
    /**
     * Compared against the raw key code, or against the game action when gameAction is set.
     */
    public int keyCode;
    public long mask;
    public boolean gameAction;
}
