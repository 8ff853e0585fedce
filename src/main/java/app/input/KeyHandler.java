/*
 * Draws an on-screen keypad of 19 touch regions and turns a touch into key events on a KeyTracker.
 * The regions are two soft keys, fire with four direction keys around it, and twelve number keys
 * in a three-column grid. All of them are laid out relative to offset. A touch point is matched to
 * the first region that contains it. Each binding stored for that key is then sent to the listener
 * as a press, release or hold. The constructor binds default key codes through
 * listener.keys.findBinding and starts the keypad inactive and hidden. isHit needs both flags set,
 * but the fire methods do not check them.
 */
package app.input;

import app.geometry.Point;
import app.geometry.Rect;

public class KeyHandler
{
    /**
     * Labels in key-number order: entry i belongs to key number i + 1, matching the order used in
     * mapKeys.
     */
    private String[] keyLabels = {
        "左软", "右软", "确定",
        "上", "下", "左", "右",
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"
    };

    private Point offset;
    private Rect[] regions;
    private Rect pageRegion;
    /**
     * Indexed by key number minus one; each entry holds the bindings sent for that key and stays
     * null until bindKeys fills it.
     */
    private KeyBinding[][] items;
    private KeyTracker listener;
    /**
     * Key number found by the last resolveItems call, or 0 when the point hit no key.
     */
    private int selectedKeyNumber;
    private boolean active;
    private boolean visible;

    public KeyHandler(KeyTracker listener)
    {
        this.listener = listener;
        initArrays();
        initRegions();
        mapKeys();
        setActive(false);
        setVisible(false);
    }

    private void initArrays()
    {
        // One slot for each of the 19 key numbers bound in mapKeys.
        int count = 19;
        items = new KeyBinding[count][];
        regions = new Rect[count];

        for (int i = 0; i < regions.length; i++)
        {
            regions[i] = new Rect();
        }

        pageRegion = new Rect();
        offset = new Point();
    }

    private void initRegions()
    {
        // Outline of the whole keypad, used only by isHit.
        pageRegion.setBounds(0, -10, 242, 222);

        // soft keys
        int w = 44;
        int h = 18;
        regions[toIndex(1)].setBounds(17, 12, w, h);
        regions[toIndex(2)].setBounds(180, 12, w, h);

        // fire key with the direction keys around it
        int keyW = 30;
        int keyH = 22;
        int gapX = 4;
        int gapY = 4;
        // Each neighbour sits one key size plus gap away: with fire at (108, 22), up lands at y
        // -4, down at y 48, left at x 74 and right at x 142.
        int stepX = keyW + gapX;
        int stepY = keyH + gapY;
        int centerX = 108;
        int centerY = 22;
        regions[toIndex(3)].setBounds(centerX, centerY, keyW, keyH);
        regions[toIndex(4)].setBounds(centerX, centerY - stepY, keyW, keyH);
        regions[toIndex(5)].setBounds(centerX, centerY + stepY, keyW, keyH);
        regions[toIndex(6)].setBounds(centerX - stepX, centerY, keyW, keyH);
        regions[toIndex(7)].setBounds(centerX + stepX, centerY, keyW, keyH);

        // number keys in a grid of three columns
        int firstKey = toIndex(8);
        int lastKey = toIndex(19);
        int gridX = 15;
        int gridY = 12;
        int gridW = 62;
        int gridH = 22;
        int gridStepX = gridX + gridW;
        int gridStepY = gridY + gridH;

        // Index 7 (key number 8) is at (13, 85), and the columns step by 77 to x 13, 90 and 167.
        // The rows step by 34, so the last key, index 18, sits at (167, 187) and its bottom at 209
        // stays inside pageRegion.
        for (int i = firstKey; i <= lastKey; i++)
        {
            int row = (i - firstKey) / 3;
            int x = 13 + (i - firstKey) % 3 * gridStepX;
            regions[i].setBounds(x, 85 + row * gridStepY, gridW, gridH);
        }
    }

    private void mapKeys()
    {
        // Key numbers 1 to 19 follow the same order as the regions and keyLabels.
        bindKey(1, KeyCodes.gameA);
        bindKey(2, KeyCodes.gameB);
        bindKey(3, KeyCodes.fire);
        bindKey(4, KeyCodes.up);
        bindKey(5, KeyCodes.down);
        bindKey(6, KeyCodes.left);
        bindKey(7, KeyCodes.right);
        bindKey(8, KeyCodes.key1);
        bindKey(9, KeyCodes.key2);
        bindKey(10, KeyCodes.key3);
        bindKey(11, KeyCodes.key4);
        bindKey(12, KeyCodes.key5);
        bindKey(13, KeyCodes.key6);
        bindKey(14, KeyCodes.key7);
        bindKey(15, KeyCodes.key8);
        bindKey(16, KeyCodes.key9);
        bindKey(17, KeyCodes.keyStar);
        bindKey(18, KeyCodes.key0);
        bindKey(19, KeyCodes.keyHash);
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Replaces every binding of key keyNumber. Key number 0 is ignored because it is the no-key
     * value. firePress, fireRelease and fireHold read keyCode from each stored entry, so every
     * code in masks needs a binding that findBinding can find.
     */
    public void bindKeys(int keyNumber, long[] masks)
    {
        if (keyNumber == 0)
        {
            return;
        }

        // masks must not be null. An empty array leaves the key with no bindings, so the fire methods
        // send nothing for it.
        int length = masks.length;
        // keyNumber must lie between 1 and 19, or the items array is indexed out of range.
        int index = toIndex(keyNumber);
        items[index] = new KeyBinding[length];
        KeyBinding binding = null;

        for (int i = 0; i < length; i++)
        {
            // Bindings are looked up through the listener's key table and kept in the same order
            // as masks.
            binding = listener.keys.findBinding(masks[i]);
            items[index][i] = binding;
        }
    }

    public void bindKey(int keyNumber, long mask)
    {
        bindKeys(keyNumber, new long[]{mask});
    }

    private int toIndex(int keyNumber)
    {
        return keyNumber - 1;
    }

    private int toKeyNumber(int i)
    {
        return i + 1;
    }

    // returns the 1-based key number under the point, 0 when none
    private int findKeyNumber(int x, int y)
    {
        // Point is taken relative to offset before testing. Regions are tried in index order and
        // the first one that contains the point wins.
        int keyNumber = 0;
        int relX = relativeX(x);
        int relY = relativeY(y);

        for (int j = 0; j < regions.length; j++)
        {
            if (regions[j].contains(relX, relY))
            {
                keyNumber = toKeyNumber(j);
                break;
            }
        }

        return keyNumber;
    }

    private KeyBinding[] itemsAt(int keyNumber)
    {
        // Key number 0 means no key was found.
        if (keyNumber == 0)
        {
            return null;
        }
        else
        {
            int index = toIndex(keyNumber);
            return items[index];
        }
    }

    private int relativeX(int x)
    {
        return x - offset.x;
    }

    private int relativeY(int y)
    {
        return y - offset.y;
    }

    public boolean isHit(int x, int y)
    {
        // Reports only whether the point falls inside the keypad outline; a point between keys
        // still counts as a hit.
        if (!active)
        {
            return false;
        }
        else if (!visible)
        {
            return false;
        }
        else
        {
            int relX = relativeX(x);
            int relY = relativeY(y);

            if (!pageRegion.contains(relX, relY))
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    /**
     * Records the key under the point in selectedKeyNumber. Returns null when no key is hit or the key
     * was never bound.
     */
    private KeyBinding[] resolveItems(int x, int y)
    {
        selectedKeyNumber = findKeyNumber(x, y);
        return itemsAt(selectedKeyNumber);
    }

    public void firePress(int x, int y)
    {
        KeyBinding[] bound = resolveItems(x, y);

        if (bound != null)
        {
            for (int i = 0; i < bound.length; i++)
            {
                // One event per stored binding, sent in binding order.
                listener.keyPressed(listener.keyCodeOf(bound[i]));
            }
        }
    }

    public void fireRelease(int x, int y)
    {
        KeyBinding[] bound = resolveItems(x, y);

        if (bound != null)
        {
            for (int i = 0; i < bound.length; i++)
            {
                listener.keyReleased(listener.keyCodeOf(bound[i]));
            }
        }
    }

    public void fireHold(int x, int y)
    {
        KeyBinding[] bound = resolveItems(x, y);

        if (bound != null)
        {
            for (int i = 0; i < bound.length; i++)
            {
                listener.keyHeld(listener.keyCodeOf(bound[i]));
            }
        }
    }
}
