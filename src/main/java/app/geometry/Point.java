/*
 * Holds a mutable integer x,y pair with value equality and the text form "(x,y)", plus static
 * helpers giving the squared distance and a rounded-down integer distance between two coordinate
 * pairs.
 */
package app.geometry;

import app.mathutil.MathUtil;

public class Point
{
    public int x;
    public int y;

    public Point()
    {
        this(0, 0);
    }

    public Point(int x, int y)
    {
        set(x, y);
    }

    public void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Point other)
    {
        this.x = other.x;
        this.y = other.y;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    public static int distanceSquared(int x0, int y0, int x1, int y1)
    {
        int dx = x0 - x1;
        int dy = y0 - y1;

        // Example: (0,0) to (3,4) gives dx -3 and dy -4, so 9 + 16 = 25.
        return dx * dx + dy * dy;
    }

    public static int distance(int x0, int y0, int x1, int y1)
    {
        // The integer root truncates: 25 gives 5, while (0,0) to (1,1) gives 2 and so 1.
        return (int) MathUtil.sqrt(Point.distanceSquared(x0, y0, x1, y1));
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null)
            return false;

        // An exact class match is required, so a subclass instance never equals a plain Point.
        if (getClass() != o.getClass())
            return false;

        Point p = (Point) o;

        return (this.x == p.x && this.y == p.y);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("(");
        sb.append(this.x);
        sb.append(",");
        sb.append(this.y);
        sb.append(")");

        return sb.toString();
    }
}
