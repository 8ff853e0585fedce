/*
 * Stores an axis-aligned rectangle as left, top, width and height, and can build one from two
 * corners given in any order. It can be moved, tested against a point, tested for overlap and
 * asked for its centre. transform remaps the bounds for seven fixed cases, and the four
 * axis-swapping cases also exchange width and height. The overlap test is done by
 * CommonUtil.rectsOverlap.
 */
package app.geometry;

import app.media.CommonUtil;

public class Rect
{
    public int left;
    public int top;
    public int width;
    public int height;

    public Rect()
    {
        this(0, 0, 0, 0);
    }

    public Rect(int left, int top, int width, int height)
    {
        setBounds(left, top, width, height);
    }

    /**
     * Orders each pair of corner coordinates so width and height are never negative: corners
     * (10,5) and (2,8) give left 2, top 5, width 8 and height 3.
     */
    public static Rect fromCorners(int x0, int y0, int x1, int y1)
    {
        int l;
        int w;

        if (x1 >= x0)
        {
            l = x0;
            w = x1 - x0;
        }
        else
        {
            l = x1;
            w = x0 - x1;
        }

        int t;
        int h;

        if (y1 >= y0)
        {
            t = y0;
            h = y1 - y0;
        }
        else
        {
            t = y1;
            h = y0 - y1;
        }

        return new Rect(l, t, w, h);
    }

    public Rect(Rect other)
    {
        this(other.left, other.top, other.width, other.height);
    }

    public void setPosition(int left, int top)
    {
        this.left = left;
        this.top = top;
    }

    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void setBounds(int left, int top, int width, int height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public void copyFrom(Rect other)
    {
        setBounds(other.left, other.top, other.width, other.height);
    }

    public int getLeft()
    {
        return left;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public void translate(int dx, int dy)
    {
        this.left += dx;
        this.top += dy;
    }

    public boolean contains(int x, int y)
    {
        return Rect.containsPoint(x, y, left, top, width, height);
    }

    public static boolean containsPoint(int x, int y, int left, int top, int width, int height)
    {
        // Edges are inclusive on every side, so a rect at left 0 with width 10 contains x 0
        // through 10, which is eleven columns.
        if (x < left || x > left + width || y < top || y > top + height)
            return false;

        return true;
    }

    public boolean intersects(Rect other)
    {
        return CommonUtil.rectsOverlap(left, top, width, height, other.left, other.top, other.width, other.height);
    }

    public int getCenterX()
    {
        // The shift halves the width, rounding down for non-negative widths: left 4 and width 5
        // give 6.
        return this.left + (this.width >> 1);
    }

    public int getCenterY()
    {
        return this.top + (this.height >> 1);
    }

    /**
     * Maps this rectangle by one of the transforms 0 to 7;
     * 0 and unknown values leave it unchanged.
     */
    public void transform(int transform)
    {
        int l, t, w, h;

        switch(transform)
        {
            case 0:
                return;

            // Mirrors across the x axis: top 2 and height 3 span y 2..5, which becomes -5..-2, so
            // the new top is -5.
            case 1:
                l = left;
                t = -(height + top);
                w = width;
                h = height;
                break;

            // Mirrors across the y axis the same way, so left 1 and width 4 become left -5.
            case 2:
                l = -(width + left);
                t = top;
                w = width;
                h = height;
                break;

            case 3:
                l = -(width + left);
                t = -(height + top);
                w = width;
                h = height;
                break;

            // Swaps the axes: left and top trade places, and so do width and height.
            case 4:
                l = top;
                t = left;
                w = height;
                h = width;
                break;

            // Swaps the axes and mirrors, so the new left is the negated bottom edge.
            case 5:
                l = -(height + top);
                t = left;
                w = height;
                h = width;
                break;

            // Swaps the axes and mirrors, so the new top is the negated right edge.
            case 6:
                l = top;
                t = -(width + left);
                w = height;
                h = width;
                break;

            case 7:
                l = -(height + top);
                t = -(width + left);
                w = height;
                h = width;
                break;

            default:
                return;
        }

        // Reached only for cases 1 to 7, and all four values are applied together through
        // setBounds.
        this.setBounds(l, t, w, h);
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null)
            return false;

        // An exact class match is required, so subclass instances never compare equal to a Rect.
        if (getClass() != o.getClass())
            return false;

        Rect r = (Rect) o;

        return (left == r.left && top == r.top && width == r.width
                && height == r.height);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("(");
        sb.append(left);
        sb.append(",");
        sb.append(top);
        sb.append(",");
        sb.append(width);
        sb.append(",");
        sb.append(height);
        sb.append(")");

        return sb.toString();
    }
}
