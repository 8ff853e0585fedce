// Stand-in for the Nokia device API type com.nokia.mid.ui.DirectGraphics, which no registry serves.
// Only fillPolygon is here: it fills the polygon with an ARGB colour whose top byte is the alpha,
// blended over what is already drawn. A pixel is filled when its centre lies inside the polygon
// (even-odd rule), so a rectangle from (x, y) to (x + w, y + h) covers w x h pixels.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics
{
    private final Graphics graphics;

    DirectGraphics(Graphics graphics)
    {
        this.graphics = graphics;
    }

    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor)
    {
        if (nPoints < 3)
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
        int width = maxX - minX;
        int height = maxY - minY;
        if (width <= 0 || height <= 0)
        {
            return;
        }
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++)
        {
            for (int col = 0; col < width; col++)
            {
                if (inside(xPoints, xOffset, yPoints, yOffset, nPoints, minX + col + 0.5, minY + row + 0.5))
                {
                    pixels[row * width + col] = argbColor;
                }
            }
        }
        // An RGB image with alpha is blended when drawn, and drawImage keeps to the clip.
        graphics.drawImage(Image.createRGBImage(pixels, width, height, true), minX, minY, Graphics.TOP | Graphics.LEFT);
    }

    private static boolean inside(int[] xs, int xOffset, int[] ys, int yOffset, int n, double px, double py)
    {
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++)
        {
            double x1 = xs[xOffset + i], y1 = ys[yOffset + i], x2 = xs[xOffset + j], y2 = ys[yOffset + j];
            if ((y1 > py) != (y2 > py) && px < x1 + (x2 - x1) * (py - y1) / (y2 - y1))
            {
                inside = !inside;
            }
        }
        return inside;
    }
}
