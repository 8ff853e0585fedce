/*
 * Moves a point along a straight line from start to end, keeping positions and speeds in
 * thousandths. Call setVelocity and startMove before advance. Each advance steps the point by the
 * current speed along the line's direction, then adds the acceleration to the speed. Completion is
 * tested only along the axis with the larger travel, and the point then snaps exactly onto the
 * end.
 */
package app.ui.tween;

import app.mathutil.MathUtil;

public class LinearTween extends Tween
{
    // positions and speeds are fixed-point values scaled by 1000
    private long startX;
    private long startY;
    private long endX;
    private long endY;
    private long currentX;
    private long currentY;
    private boolean finished;
    private long length;
    private long speed;
    private long acceleration;
    private byte direction;

    public void setVelocity(int speed, int acceleration)
    {
        // Whole units per advance are scaled to thousandths, e.g. speed 2 becomes 2000.
        this.speed = speed * 1000;
        this.acceleration = acceleration * 1000;
    }

    public void startMove(int x0, int y0, int x1, int y1)
    {
        int sx = x0 * 1000;
        int ex = x1 * 1000;
        int sy = y0 * 1000;
        int ey = y1 * 1000;
        // A zero-length move finishes at once, so advance never divides by a length of 0.
        if (sx == ex && sy == ey)
        {
            finished = true;
            return;
        }
        startX = sx;
        startY = sy;
        endX = ex;
        endY = ey;
        currentX = sx;
        currentY = sy;
        finished = false;
        long dx = endX - startX;
        long dy = endY - startY;
        // For a move from (0,0) to (3,4), dx is 3000, dy is 4000 and the length is 5000.
        length = (int) MathUtil.sqrt(dx * dx + dy * dy);
        // Direction 1 or 2 means y increases or decreases, and 3 or 4 means x does. A tie uses the
        // x axis.
        if (Math.abs(endY - startY) > Math.abs(endX - startX))
        {
            direction = startY > endY ? (byte) 2 : (byte) 1;
        }
        else
        {
            direction = startX > endX ? (byte) 4 : (byte) 3;
        }
    }

    /**
     * Only the current point moves. The direction and end point set by startMove stay the same.
     */
    public void setPosition(int x, int y)
    {
        currentX = x * 1000;
        currentY = y * 1000;
    }

    public boolean advance()
    {
        if (finished)
        {
            return finished;
        }
        // dx / length is the unit step, so in the 3,4 example a speed of 2000 adds 1200 to x and
        // 1600 to y.
        currentX += speed * (endX - startX) / length;
        currentY += speed * (endY - startY) / length;
        // Acceleration is added after the move, so it first takes effect on the next advance.
        speed += acceleration;
        switch (direction)
        {
            case 1:
                finished = currentY >= endY;
                break;
            case 2:
                finished = currentY <= endY;
                break;
            case 3:
                finished = currentX >= endX;
                break;
            case 4:
                finished = currentX <= endX;
                break;
            default:
                break;
        }
        // Snapping removes any overshoot from the last step.
        if (finished)
        {
            currentX = endX;
            currentY = endY;
        }
        return finished;
    }

    public int getCurrentX()
    {
        // The cast applies before the division, and integer division truncates toward zero, e.g.
        // 1999 gives 1 and -1500 gives -1.
        return (int) currentX / 1000;
    }

    public int getCurrentY()
    {
        return (int) currentY / 1000;
    }
}
