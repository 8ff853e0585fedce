package app.input;

import javax.microedition.lcdui.Canvas;

/**
 * An ordered list of KeyBindings - a binding is a keyCode, whether
 * it is a game action and a bitmask which this key will set when held,
 * released or pressed.
 */
public abstract class KeyCodes
{
    /**
     * Numeric key codes
     */
    public static long key0, key1, key2, key3, key4, key5, key6, key7, key8, key9;

    /**
     * Character key codes
     */
    public static long keyStar, keyHash;

    /**
     * Game keyCodes
     */
    public static long up, down, left, right, fire, gameA, gameB, gameC;

    /**
     * Combined key codes
     */
    public static long upOrKey2, downOrKey8, leftOrKey4, rightOrKey6, fireOrKey5, gameBOrC;

    /**
     * Default keyCodes - initialized by DefaultKeys::DefaultKeys
     */
    public static long defaultKeyOne, defaultKeyTwo;

    /**
     * At most 64 bindings, one bit of a long each; adding a 65th throws
     * ArrayIndexOutOfBoundsException at the array store.
     */
    private KeyBinding[] bindings = new KeyBinding[64];
    private int bindingCount = 0;

    KeyCodes()
    {

    }

    /**
     * Adds a raw keyCode and returns a unique bitmask
     * 
     * @param keyCode the key code to assign
     * @return the created bitmask
     */
    long addKey(int keyCode)
    {
        return addBinding(keyCode, false);
    }

    /**
     * Adds a game action keyCode and returns a unique bitmask
     *
     * @param keyCode the key code to assign
     * @return the created bitmask
     */
    long addGameActionKey(int keyCode)
    {
        return addBinding(keyCode, true);
    }

    /**
     * Adds a keyCode and returns a unique bitmask
     * 
     * @param keyCode the key code to assign
     * @param gameAction whether or not this key is a game action
     * @return the created bitmask
     */
    private long addBinding(int keyCode, boolean gameAction)
    {
        // The mask bit equals the insertion index, so the first binding gets 1 and the third gets
        // 4. KeyTracker relies on log2(mask) being that index.
        long mask = 0x01L << bindingCount;

        KeyBinding binding = new KeyBinding();
        binding.keyCode = keyCode;
        binding.mask = mask;
        binding.gameAction = gameAction;

        bindings[bindingCount] = binding;
        ++bindingCount;

        return mask;
    }

    int getBindingCount()
    {
        return bindingCount;
    }

    KeyBinding getBinding(int index)
    {
        return bindings[index];
    }

    /**
     * Matches only a whole mask exactly, so a combined mask such as upOrKey2, or a mask of 0,
     * finds nothing and returns null.
     */
    KeyBinding findBinding(long mask)
    {
        for(int i = 0; i < getBindingCount(); ++i)
        {
            KeyBinding binding = this.getBinding(i);
            if(binding.mask == mask)
                return binding;
        }

        return null;
    }

    /**
     * Creates default keyCodes for the game action up, down, left,
     * right and fire keys.
     */
    protected void initKeys()
    {
        // Registered as game actions, so KeyTracker compares these against the game action of the
        // incoming code rather than the raw code.
        up = addGameActionKey(Canvas.UP);
        down = addGameActionKey(Canvas.DOWN);
        left = addGameActionKey(Canvas.LEFT);
        right = addGameActionKey(Canvas.RIGHT);
        fire = addGameActionKey(Canvas.FIRE);
    }

    /**
     * Creates combined keyCodes prefixed by original keyCode
     */
    protected void initCombinedKeys()
    {
        // Combined masks are only ORs of bits already added, so this must run after all of their
        // parts are bound; a part never bound is still 0 and adds nothing. The fields are static,
        // so the most recently constructed KeyCodes overwrites them.
        upOrKey2 = key2 | up;
        downOrKey8 = key8 | down;
        leftOrKey4 = key4 | left;
        rightOrKey6 = key6 | right;
        fireOrKey5 = key5 | fire | gameA;
        gameBOrC = gameB | gameC;
    }

    ;

    public static KeyCodes createGameKeys(int gameAKeyCode, int gameBKeyCode, int gameCKeyCode)
    {
        return new GameKeys(gameAKeyCode, gameBKeyCode, gameCKeyCode);
    }

    public static KeyCodes createDefaultKeys()
    {
        return new DefaultKeys();
    }
}
