/*
 * Turns pointer presses, releases and holds into key events on the KeyTracker base and remembers
 * where each one happened. Each binding slot has its own point, shifted into the clipped screen
 * area when ScreenLayout.clipping is set. pressAt, releaseAt and holdAt write into one set of
 * points during a frame. endFrame copies that set into the one that hit tests read, so getHitItem,
 * hitTest and handleKey see the positions as of the last endFrame call. handleKey first checks the
 * state of KeyCodes.defaultKeyOne and then tests slot 0's last point against a rectangle.
 */
package app.input;

import javax.microedition.lcdui.Canvas;

import app.geometry.Point;
import app.geometry.Rect;
import app.ui.render.ScreenLayout;

public final class CanvasMenu extends KeyTracker
{
    /**
     * Write-side points, filled by pressAt, releaseAt and holdAt as input arrives; indexed by
     * binding slot.
     */
    private Point[] pressItems;
    private Point[] releaseItems;
    private Point[] holdItems;
    /**
     * Last point of any kind (press, release or hold) per slot; its snapshot is what hit tests
     * read.
     */
    private Point[] focusItems;
    /**
     * Read-side snapshots of the write-side arrays, refreshed only by endFrame.
     */
    private Point[] downItems;
    private Point[] upItems;
    private Point[] hoverItems;
    private Point[] hitItems;
    /**
     * Time in milliseconds of the most recent release per slot.
     */
    private long[] releaseTimes;
    private int maxItems = 20;

    CanvasMenu(Canvas canvas, KeyCodes keyCodes)
    {
        super(canvas, keyCodes);
        // Every array has one entry per key binding, so index in the pointer methods must lie in 0
        // to count minus one.
        int count = keyCodes.getBindingCount();
        downItems = new Point[count];
        upItems = new Point[count];
        hoverItems = new Point[count];
        hitItems = new Point[count];
        pressItems = new Point[count];
        releaseItems = new Point[count];
        holdItems = new Point[count];
        focusItems = new Point[count];

        for (int i = 0; i < count; i++)
        {
            downItems[i] = new Point();
            upItems[i] = new Point();
            hoverItems[i] = new Point();
            hitItems[i] = new Point();
            pressItems[i] = new Point();
            releaseItems[i] = new Point();
            holdItems[i] = new Point();
            focusItems[i] = new Point();
        }

        releaseTimes = new long[count];
    }

    public void pressAt(int x, int y, int index)
    {
        int adjX = adjustX(x);
        int adjY = adjustY(y);
        pressItems[index].set(adjX, adjY);
        focusItems[index].set(adjX, adjY);
        // The key code sent is the slot plus one, so slot 0 fires code 1.
        keyPressed(index + 1);
    }

    public void releaseAt(int x, int y, int index)
    {
        int adjX = adjustX(x);
        int adjY = adjustY(y);
        releaseItems[index].set(adjX, adjY);
        focusItems[index].set(adjX, adjY);
        keyReleased(index + 1);
        // Stamped after keyReleased has run.
        releaseTimes[index] = System.currentTimeMillis();
    }

    public void holdAt(int x, int y, int index)
    {
        int adjX = adjustX(x);
        int adjY = adjustY(y);
        holdItems[index].set(adjX, adjY);
        focusItems[index].set(adjX, adjY);
        keyHeld(index + 1);
    }

    // copies the points gathered since the last frame into the ones read by hit tests
    public void endFrame()
    {
        super.endFrame();
        int count = keys.getBindingCount();

        for (int i = 0; i < count; i++)
        {
            // copyFrom overwrites the existing Point objects, so a Point returned by getHitItem
            // keeps the same identity and shows new values after each endFrame.
            downItems[i].copyFrom(pressItems[i]);
            upItems[i].copyFrom(releaseItems[i]);
            hoverItems[i].copyFrom(holdItems[i]);
            hitItems[i].copyFrom(focusItems[i]);
        }
    }

    public Point getHitItem(int i)
    {
        return hitItems[i];
    }

    /**
     * Always tests slot 0, the slot that pressAt, releaseAt and holdAt with index 0 write.
     */
    public boolean hitTestAt(Rect rect)
    {
        return hitTest(rect, 0);
    }

    public boolean hitTest(Rect rect, int index)
    {
        Point point = getHitItem(index);
        return rect.contains(point.x, point.y);
    }

    /**
     * Mode 0 asks for a press, 1 for a hold, 2 for a release, 3 for a press or hold, and 4 for a
     * repeat of KeyCodes.defaultKeyOne; any other mode gives false.
     */
    public boolean matchesKey(int mode)
    {
        if (mode == 4)
        {
            if (isRepeated(KeyCodes.defaultKeyOne))
            {
                return true;
            }
        }
        else if (mode == 0)
        {
            if (wasPressed(KeyCodes.defaultKeyOne))
            {
                return true;
            }
        }
        else if (mode == 1)
        {
            if (wasHeld(KeyCodes.defaultKeyOne))
            {
                return true;
            }
        }
        else if (mode == 2)
        {
            if (wasReleased(KeyCodes.defaultKeyOne))
            {
                return true;
            }
        }
        else if (mode == 3)
        {
            if (wasPressedOrHeld(KeyCodes.defaultKeyOne))
            {
                return true;
            }
        }

        return false;
    }

    public boolean handleKey(Rect rect, int mode)
    {
        // The hit test runs only when the key is in the requested state, so a pointer that moves
        // without a matching key event does not count.
        if (!matchesKey(mode))
        {
            return false;
        }
        else
        {
            return hitTestAt(rect);
        }
    }

    private int adjustX(int x)
    {
        // With clipping on, the offset is subtracted: x 50 with offsetX 20 gives 30. With clipping
        // off, x is returned unchanged.
        int result = x;

        if (ScreenLayout.clipping)
        {
            result = x - ScreenLayout.offsetX;
        }

        return result;
    }

    private int adjustY(int y)
    {
        int result = y;

        if (ScreenLayout.clipping)
        {
            result = y - ScreenLayout.offsetY;
        }

        return result;
    }
}
