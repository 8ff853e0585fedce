package app.input;

import app.mathutil.MathUtil;
import javax.microedition.lcdui.Canvas;

/**
 * Key state as bitmasks per frame: events set the Now fields, endFrame moves them to the prev
 * fields, and queries read only the prev values, so input is seen one frame after it arrives.
 */
public class KeyTracker
{
    private long prevPressed, prevReleased, prevHeld;
    protected long pressedNow, releasedNow, heldNow;
    private int repeatWindow;
    private long[][] timestamps;
    protected Canvas canvas;
    protected KeyCodes keys;

    KeyTracker(Canvas canvas, KeyCodes keys)
    {
        // Two presses of the same key at most 200 ms apart count as a repeat.
        repeatWindow = 200;
        this.canvas = canvas;
        this.keys = keys;
        // Row 0 holds each binding's previous press time and row 1 its latest, indexed by mask
        // bit. The size is fixed here, so all bindings must exist before construction.
        timestamps = new long[2][keys.getBindingCount()];
    }

    /**
     * Allows user to peek at prevInput prevState,
     * this should be called every logical update at end of frame
     * dispatched inputs will be available to the next frame
     */
    public void endFrame()
    {
        prevPressed = pressedNow;
        prevHeld = heldNow;
        prevReleased = releasedNow;
        // heldNow is carried across frames, because a key stays held until its release arrives.
        pressedNow = releasedNow = 0L;
    }

    /**
     * Dispatch key pressed event from system
     *
     * @param keyCode System provided key code; game action bindings match its GameAction
     */
    public void keyPressed(int keyCode)
    {
        long heldBefore = heldNow;

        for(int i = 0, size = keys.getBindingCount(); i < size; ++i)
        {
            KeyBinding binding = keys.getBinding(i);
            int code = keyCode;

            // Game action bindings are matched against the game action of the code, the others
            // against the raw code; only the first match is set.
            if(binding.gameAction)
                code = canvas.getGameAction(keyCode);

            if(binding.keyCode == code)
            {
                heldNow |= binding.mask;
                break;
            }
        }

        //calculate new pressed event
        long newlyPressed = (heldNow ^ heldBefore) & ~heldBefore;
        // newlyPressed holds only bits that went from up to down, so a second keyPressed for a key already
        // held sets no press and records no timestamp.
        pressedNow |= newlyPressed;

        if(newlyPressed != 0L)
        {
            // newlyPressed has at most one bit, because the loop stops at the first match, so recordPress
            // sees a single-bit mask.
            recordPress(newlyPressed);
        }
    }

    /**
     * Dispatch key released event from system
     *
     * @param keyCode System provided key code; game action bindings match its GameAction
     */
    public void keyReleased(int keyCode)
    {
        // Only bits that were held before and are clear afterwards become released, so releasing a
        // key that was not held reports nothing.
        long heldBefore = heldNow;

        for (int i = 0, size = keys.getBindingCount(); i < size; ++i)
        {
            KeyBinding binding = keys.getBinding(i);
            int code = keyCode;

            if (binding.gameAction)
                code = canvas.getGameAction(keyCode);

            if (binding.keyCode == code)
            {
                heldNow &= ~binding.mask;
                break;
            }
        }

        //calculate new released event
        releasedNow |= (heldNow ^ heldBefore) & heldBefore;
    }

    /**
     * Dispatch key held event from system
     *
     * @param keyCode System provided key code; game action bindings match its GameAction
     */
    public void keyHeld(int keyCode)
    {
        // Sets held only; pressed and the repeat timestamps stay untouched.
        for(int i = 0, size = keys.getBindingCount(); i < size; ++i)
        {
            KeyBinding binding = keys.getBinding(i);
            int code = keyCode;

            if(binding.gameAction)
                code = canvas.getGameAction(keyCode);

            if(binding.keyCode == code)
            {
                heldNow |= binding.mask;
                break;
            }
        }
    }

    /**
     * Returns true if the pressed KeyBinding mask was pressed
     *
     * @param mask Bitmask created by KeyCodes
     * @return true if the state was pressed on the last frame
     */
    public boolean wasPressed(long mask)
    {
        return ((prevPressed & mask) != 0L);
    }

    /**
     * Returns true if the released KeyBinding mask was released
     *
     * @param mask Bitmask created by KeyCodes
     * @return true if the state was released on the last frame
     */
    public boolean wasReleased(long mask)
    {
        return ((prevReleased & mask) != 0L);
    }

    /**
     * Returns true if the KeyBinding mask was held 
     *
     * @param mask Bitmask created by KeyCodes
     * @return true if the state was held on the last frame
     */
    public boolean wasHeld(long mask)
    {
        return ((prevHeld & mask) != 0L);
    }

    /**
     * Resets the pressed, released and held states
     */
    public void reset()
    {
        pressedNow = heldNow = releasedNow = 0L;
        prevPressed = prevHeld = prevReleased = 0L;
    }

    /**
     * Clears only the latched (prev) states, so the rest of this frame sees no input, while
     * events that arrived since the last endFrame are kept for the next frame
     */
    public void consume()
    {
        prevPressed = prevReleased = prevHeld = 0L;
    }

    /**
     * Clears every state of the given bitmask
     *
     * @param mask
     */
    public void clear(long mask)
    {
        // Clears both current and previous states, so the key reads as untouched at once rather
        // than from the next frame.
        pressedNow &= ~mask;
        releasedNow &= ~mask;
        heldNow &= ~mask;
        prevPressed &= ~mask;
        prevReleased &= ~mask;
        prevHeld &= ~mask;
    }

    /**
     * @return true if the last state was pressed
     */
    public boolean hasPrevPressed()
    {
        return prevPressed != 0L;
    }

    /**
     * @return true if the last state was held
     */
    public boolean hasPrevHeld()
    {
        return prevHeld != 0L;
    }

    /**
     * @return true if the last state was pressed or held
     */
    public boolean hasPrevInput()
    {
        return hasPrevPressed() || hasPrevHeld();
    }

    /**
     * @return true if this key was held or pressed
     */
    public boolean wasPressedOrHeld(long mask)
    {
        return wasPressed(mask) || wasHeld(mask);
    }

    /**
     * Will be true if this key was repeated last frame.
     *
     * @param mask
     * @return
     */
    public boolean isRepeated(long mask)
    {
        // Tests every single bit of the mask up to the binding count; true if any of them was
        // pressed last frame within the repeat window of its previous press.
        if(wasPressed(mask))
        {
            int size = timestamps[0].length;

            for (int i = 0; i < size; ++i)
            {
                long shiftedMask = 0x01L << i;

                if ((mask & shiftedMask) != 0L)
                {
                    if (isRepeatable(shiftedMask))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Is this a repeatable key (pressed again within the repeat window)
     * @param mask mask for this key
     * @return true if timestamp delta not greater than repeatable window
     */
    private boolean isRepeatable(long mask)
    {
        if(wasPressed(mask))
        {
            int key = MathUtil.log2(mask);
            long prevTs = timestamps[0][key];

            // A key pressed only once still has 0 in row 0, so the difference exceeds the window
            // and it is not a repeat.
            if ((timestamps[1][key] - prevTs) <= repeatWindow)
                return true;
        }

        return false;
    }

    /**
     * Moves the last timestamp back and stores the current time as last timestamp.
     *
     * @param mask Bitmask for this key
     */
    private void recordPress(long mask)
    {
        // The mask must have one bit, so log2 gives the binding index.
        int log2 = MathUtil.log2(mask);

        timestamps[0][log2] = timestamps[1][log2];
        timestamps[1][log2] = System.currentTimeMillis();
    }

    /**
     * The key code that keyPressed matches to the binding: a game action binding holds a GameAction,
     * which is turned back into a key code.
     */
    int keyCodeOf(KeyBinding binding)
    {
        return binding.gameAction ? canvas.getKeyCode(binding.keyCode) : binding.keyCode;
    }

    public static KeyTracker create(Canvas canvas, KeyCodes keys)
    {
        return new KeyTracker(canvas, keys);
    }

    public static CanvasMenu createHandler(Canvas canvas, KeyCodes keys)
    {
        return new CanvasMenu(canvas, keys);
    }
}
