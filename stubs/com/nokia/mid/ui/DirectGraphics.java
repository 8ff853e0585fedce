// Stand-in for the Nokia device API type com.nokia.mid.ui.DirectGraphics, which no registry serves.
// Only fillPolygon is here: it fills the polygon, edges included, with an ARGB colour whose top
// byte is the alpha, blending it over what is drawn through MIDP's drawRGB.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics
{
    private final Graphics graphics;

    DirectGraphics(Graphics graphics)
    {
        this.graphics = graphics;
    }

    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor)
    {
        if (nPoints < 1)
        {
            return;
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int i = 0; i < nPoints; i++)
        {
            minX = Math.min(minX, xPoints[xOffset + i]);
            maxX = Math.max(maxX, xPoints[xOffset + i]);
            minY = Math.min(minY, yPoints[yOffset + i]);
            maxY = Math.max(maxY, yPoints[yOffset + i]);
        }
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++)
        {
            for (int col = 0; col < width; col++)
            {
                if (covers(xPoints, xOffset, yPoints, yOffset, nPoints, minX + col, minY + row))
                {
                    pixels[row * width + col] = argbColor;
                }
            }
        }
        graphics.drawRGB(pixels, 0, width, minX, minY, width, height, true);
    }

    /** True when the point lies on an edge or inside the polygon (even-odd rule). */
    private static boolean covers(int[] xs, int xOffset, int[] ys, int yOffset, int n, int px, int py)
    {
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++)
        {
            int x1 = xs[xOffset + i], y1 = ys[yOffset + i], x2 = xs[xOffset + j], y2 = ys[yOffset + j];
            long cross = (long) (x2 - x1) * (py - y1) - (long) (y2 - y1) * (px - x1);
            if (cross == 0 && px >= Math.min(x1, x2) && px <= Math.max(x1, x2)
                    && py >= Math.min(y1, y2) && py <= Math.max(y1, y2))
            {
                return true;
            }
            if ((y1 > py) != (y2 > py) && px < x1 + (long) (x2 - x1) * (py - y1) / (double) (y2 - y1))
            {
                inside = !inside;
            }
        }
        return inside;
    }
}
