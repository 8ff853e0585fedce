/*
 * Turns pointer presses and drags into direction key events on a KeyTracker, like an on-screen
 * joystick centred on gestureOrigin. A press or drag within tolerance of that origin starts a drag
 * locked to one pointer id. While the drag lasts, each move finds the compass direction from the
 * origin, clears the previous direction's key bits and sends keyPressed for the new direction's
 * bindings. Release sends keyReleased for the current direction's keys and ends the drag.
 */
package app.input;

import app.geometry.Point;

public class MotionTracker
{
    /**
     * This is the centre that every distance and direction is measured from; cursor is the stick
     * tip, placed at most maxSteps away from it.
     */
    private Point gestureOrigin;
    private Point cursor;
    private int maxSteps;
    private int tolerance;
    private int step;
    private int distance;
    private int direction;
    private boolean enabled;
    private boolean active;

    public Point pressPoint;
    public Point releasePoint;
    public Point dragPoint;
    public Point currentPoint;

    /**
     * Indexed by direction minus one, each row holds the bindings pressed together for that
     * direction, two for diagonals.
     */
    private KeyBinding[][] directionKeys;
    private KeyTracker keyTracker;
    private int pointerId;
    public int primaryColor;
    public int secondaryColor;

    public MotionTracker(KeyTracker keyTracker)
    {
        this.keyTracker = keyTracker;
        this.gestureOrigin = new Point();
        this.cursor = new Point();
        this.pressPoint = new Point();
        this.releasePoint = new Point();
        this.dragPoint = new Point();
        this.currentPoint = new Point();
        this.directionKeys = new KeyBinding[8][];
        // Reads the static KeyCodes masks, so the KeyCodes held by keyTracker must be built before
        // this tracker.
        bindDefaultDirections();
        // Runs stopDrag, which is what first sets pointerId to the unlocked value
        // Integer.MIN_VALUE.
        setEnabled(false);
    }

    public void setEnabled(boolean isEnabled)
    {
        enabled = isEnabled;

        if(!enabled)
            stopDrag();
    }

    private boolean isLockedByOther(int pointer)
    {
        // Integer.MIN_VALUE marks no owner; otherwise only the pointer that started the drag may
        // continue it.
        if(pointerId != Integer.MIN_VALUE && pointerId != pointer)
            return true;
        return false;
    }

    public boolean isPointerActive(int x, int y, int pointer)
    {
        if (!enabled)
            return false;

        if (isLockedByOther(pointer))
            return false;

        // Before a drag starts, the point must lie within tolerance of the origin, with the edge
        // included.
        if(!active)
        {
            if(!isWithinTolerance(x, y, tolerance))
                return false;
        }

        return true;
    }

    public boolean isDragging(int x, int y, int pointer)
    {
        if (!enabled)
            return false;

        if (isLockedByOther(pointer))
            return false;
        
        if (!active)
            return false;

        return true;
    }

    public boolean isPressed(int x, int y, int pointer)
    {
        return isPointerActive(x, y, pointer);
    }

    public void onPressed(int x, int y, int pointer)
    {
        pressPoint.set(x, y);
        currentPoint.set(x, y);

        dispatchMove(x, y, pointer);
    }

    public void onReleased(int x, int y, int pointer)
    {
        releasePoint.set(x, y);
        currentPoint.set(x, y);

        endDrag(x, y, pointer);
    }

    public void onDragged(int x, int y, int pointer)
    {
        dragPoint.set(x, y);
        currentPoint.set(x, y);

        dispatchMove(x, y, pointer);
    }

    private void dispatchMove(int x, int y, int pointer)
    {
        if(!active)
        {
            if(isWithinTolerance(x, y, tolerance))
                startDrag(pointer);
        }

        if(active)
        {
            KeyBinding[] keys = updateGesture(x, y);

            if(keys != null)
            {
                // keyCodeOf maps each binding back to a code that keyPressed matches to that same
                // binding; null entries, from masks that findBinding did not find, are skipped.
                for(int i = 0; i < keys.length; ++i)
                    if(keys[i] != null)
                        keyTracker.keyPressed(keyTracker.keyCodeOf(keys[i]));
            }
        }
    }

    private void endDrag(int x, int y, int pointer)
    {
        if(active)
        {
            // Updates the direction once more, so the previous direction's bits are cleared before
            // keyReleased runs for the current one.
            KeyBinding[] keys = updateGesture(x, y);

            if(keys != null)
            {
                for(int i = 0; i < keys.length; ++i)
                    if(keys[i] != null)
                        keyTracker.keyReleased(keyTracker.keyCodeOf(keys[i]));
            }

            stopDrag();
        }
    }

    private void startDrag(int pointer)
    {
        pointerId = pointer;
        active = true;
        applyActiveStyle();
    }

    private void stopDrag()
    {
        resetGesture();
        pointerId = Integer.MIN_VALUE;
        active = false;
        applyIdleStyle();
    }

    private void resetGesture()
    {
        distance = step = 0;
        cursor.copyFrom(gestureOrigin);
        direction = 0;
    }

    private KeyBinding[] updateGesture(int x, int y)
    {
        int previousDirection = direction;

        // The exact-origin case is split off because distance is the divisor below; any other
        // point has a squared distance of at least 1, so distance is at least 1.
        if(x == gestureOrigin.x && y == gestureOrigin.y)
        {
            resetGesture();
        }
        else
        {
            distance = Point.distance(x, y, gestureOrigin.x, gestureOrigin.y);
            // Example: origin (0,0), point (6,8) and maxSteps 5 give distance 10, step 5 and
            // cursor (3,4), which is the point scaled back onto a radius of 5.
            step = (distance > maxSteps) ? maxSteps : distance;

            cursor.x = step * (x - gestureOrigin.x) / distance + gestureOrigin.x;
            cursor.y = step * (y - gestureOrigin.y) / distance + gestureOrigin.y;

            direction = directionOf(gestureOrigin.x, gestureOrigin.y, x, y);
        }

        // The previous direction's bits are cleared before the new ones are pressed, so a move
        // that keeps the same direction clears and sets its bits again, and each move event
        // records a fresh press.
        releaseKeys(previousDirection);
        return getDirectionKeys(direction);
    }

    private KeyBinding[] getDirectionKeys(int direction)
    {
        if(direction == 0)
            return null;

        int index = toDirectionIndex(direction);
        return directionKeys[index];
    }

    private int toDirectionIndex(int direction)
    {
        return direction - 1;
    }

    private void releaseKeys(int direction)
    {
        KeyBinding[] keys = getDirectionKeys(direction);
 
        if(keys != null)
        {
            for(int i = 0; i < keys.length; ++i)
            {
                if(keys[i] != null)
                    keyTracker.clear(keys[i].mask);
            }
        }
    }

    public void bindDirection(int direction, long[] keyMasks)
    {
        if(direction == 0)
            return;

        int keyCount = keyMasks.length;
        int index = toDirectionIndex(direction);
        directionKeys[index] = new KeyBinding[keyCount];
        KeyBinding binding = null;

        for (int i = 0; i < keyCount; ++i)
        {
            binding = keyTracker.keys.findBinding(keyMasks[i]);
            directionKeys[index][i] = binding;
        }
    }

    // directions as returned by directionOf: 1 N, 2 S, 3 W, 4 E, 5 NW, 6 NE, 7 SW, 8 SE
    private void bindDefaultDirections()
    {
        bindDirection(1, new long[]{KeyCodes.up});
        bindDirection(2, new long[]{KeyCodes.down});
        bindDirection(3, new long[]{KeyCodes.left});
        bindDirection(4, new long[]{KeyCodes.right});
        bindDirection(5, new long[]{KeyCodes.left, KeyCodes.up});
        bindDirection(6, new long[]{KeyCodes.right, KeyCodes.up});
        bindDirection(7, new long[]{KeyCodes.left, KeyCodes.down});
        bindDirection(8, new long[]{KeyCodes.right, KeyCodes.down});
    }

    private boolean isWithinTolerance(int x, int y, int tolerance)
    {
        return isWithinRadius(gestureOrigin.x, gestureOrigin.y, tolerance, x, y);
    }

    public static boolean isWithinRadius(int cx, int cy, int radius, int x1, int y1)
    {
        // Compares squared values, so no root is needed, and a point on the boundary counts as
        // inside.
        if (Point.distanceSquared(cx, cy, x1, y1) <= radius * radius)
            return true;

        return false;
    }

    /**
     * Returns the direction of the vector constructed by the specified points
     * Uses 1000*tan(x) to stay in integer arithmetic.
     *
     * @param x0 starting x
     * @param y0 starting y
     * @param x1 ending x
     * @param y1 ending y
     * @return 0 - degenerate direction (e.g. point)
     *         1 - North
     *         2 - South
     *         3 - West
     *         4 - East
     *         5 - Northwest
     *         6 - Northeast
     *         7 - Southwest
     *         8 - Southeast
     */
    public static byte directionOf(int x0, int y0, int x1, int y1)
    {
        // dy is y0 minus y1, so moving up the screen, where y falls, gives a positive dy that maps
        // to North.
        int dy = y0 - y1;
        int dx = x1 - x0;
        int result = 0x00;

        if (dx == 0)
        {
            if (dy > 0)
                result = 0x01; //pointing up to N
            else if (dy < 0)
                result = 0x02; //pointing down to S
            else
                result = 0x00; //on top of eachother

            return (byte) result;
        }

        // This is the slope times 1000, using integer division; 414 and 2414 are 1000 times the
        // tangents of 22.5 and 67.5 degrees, which split the circle into eight 45-degree sectors.
        // Example: (0,0) to (10,-10) gives dy 10, dx 10 and tanX 1000, a rising diagonal with
        // positive dx, so 6, Northeast.
        int tanX = dy * 1000 / dx;

        if ((tanX >= -2414) && (tanX < -414)) //falling diagonal
        {
            result = (dx > 0) ? 0x08 : 0x05;   //thus either SE or NW
        } else if ((tanX <= 414) && (tanX >= -414)) //mostly horizontal
        {
            result = (dx > 0) ? 0x04 : 0x03; //thus east or west
        } else if ((tanX < 2414) && (tanX > 414)) //rising diagonal
        {
            result = (dx > 0) ? 0x06 : 0x07; //thus pointing NE or SW
        } else
            result = (dy > 0) ? 0x01 : 0x02; //thus pointing up or down

        return (byte) result;
    }

    protected void applyActiveStyle()
    {
        primaryColor = 0xFF0000;
        secondaryColor = 0x00FF00;
    }

    protected void applyIdleStyle()
    {
        primaryColor = 0xFFFFFF;
        secondaryColor = 0xFFFFFF;
    }
}
