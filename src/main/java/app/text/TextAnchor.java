/*
 * Positions a block of TextLines inside a rectangle, keeping a vertical coordinate y and a
 * horizontal one x. align sets one coordinate at a time from a mode number, using the area and the
 * text's total height or widest line. move scrolls y and, when asked to clamp, snaps back through
 * align so the text does not drift past the area's top or bottom. Modes and methods that read the
 * text need setText to have been called first.
 */
package app.text;

import app.geometry.Rect;

public class TextAnchor
{
    /**
     * A private copy, filled by setArea, so later changes to the caller's Rect do not move the
     * anchor.
     */
    private Rect area;
    private TextLines text;
    private int y;
    private int x;

    public TextAnchor()
    {
        area = new Rect();
    }

    public void setArea(Rect rect)
    {
        area.copyFrom(rect);
    }

    public Rect getArea()
    {
        return area;
    }

    public void setText(TextLines text)
    {
        this.text = text;
    }

    public TextLines getText()
    {
        return text;
    }

    public int getY()
    {
        return y;
    }

    // modes 1 to 9 set the vertical position, 10 to 18 the horizontal one
    public void align(byte mode)
    {
        switch (mode)
        {
            case 1:
                y = area.top;
                break;

            case 2:
                y = area.top + area.height / 2;
                break;

            case 3:
                y = area.top + area.height;
                break;

            case 4:
                y = -text.getTotalHeight() / 2;
                break;

            case 5:
                y = area.getCenterY() - text.getTotalHeight() / 2;
                break;

            case 6:
                y = area.top + area.height - text.getTotalHeight() / 2;
                break;

            case 7:
                y = -text.getTotalHeight();
                break;

            case 8:
                y = area.getCenterY() - text.getTotalHeight();
                break;

            case 9:
                {
                    int totalHeight = text.getTotalHeight();
                    y = area.top + area.height - totalHeight;
                    break;
                }

            // Same scheme as modes 1 to 9, but along the width, using the text's widest line in
            // place of its height.
            case 10:
                x = area.left;
                break;

            case 11:
                x = area.left + area.width / 2;
                break;

            case 12:
                x = area.left + area.width;
                break;

            case 13:
                x = -text.getMaxWidth() / 2;
                break;

            case 14:
                x = area.getCenterX() - text.getMaxWidth() / 2;
                break;

            case 15:
                x = area.left + area.width - text.getMaxWidth() / 2;
                break;

            case 16:
                x = -text.getMaxWidth();
                break;

            case 17:
                x = area.getCenterX() - text.getMaxWidth();
                break;

            case 18:
                {
                    int maxWidth = text.getMaxWidth();
                    x = area.left + area.width - maxWidth;
                    break;
                }
        }
    }

    public void move(int delta, boolean clamp)
    {
        // The move is applied first, so the clamp tests see the new position.
        y += delta;

        if (clamp)
        {
            if (delta > 0)
            {
                // Moving down leaves y at or below the top, so the text is pinned to the top.
                // Example: top 10, y 5 and delta 8 give 13, which snaps to 10.
                if (!isAboveArea())
                {
                    align((byte)1);
                }
            }
            else if (delta < 0)
            {
                // Moving up while the text's bottom no longer passes the area's bottom pins it
                // there. Example: top 10, height 100, text 150, y -30 and delta -30 give -60;
                // since -60 + 150 = 90 is at most 110, y becomes 110 - 150 = -40.
                if (!overflowsBottom())
                {
                    align((byte)9);
                }
            }
        }
    }

    public boolean overflowsTop()
    {
        // True only when the whole text block, bottom included, lies above the area's top.
        int totalHeight = text.getTotalHeight();

        if (y + totalHeight < area.top)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean overflowsBottom()
    {
        int totalHeight = text.getTotalHeight();

        if (y + totalHeight > area.top + area.height)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isAboveArea()
    {
        if (y < area.top)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
