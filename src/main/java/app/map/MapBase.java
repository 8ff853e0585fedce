/*
 * Draws a grid map by calling drawCell only for cells that overlap a viewport, and keeps that
 * viewport inside a pixel rectangle. Subclasses supply the pixel/cell conversions and drawCell.
 * draw passes the viewport's map position, size and screen position to drawRegion, which turns
 * them into a clamped cell range. setPixelSize resets the view bounds to the full pixel size, and
 * clampView moves the viewport back inside them. setViewport must come before draw, clamping or
 * the toView conversions.
 */
package app.map;

import javax.microedition.lcdui.Graphics;

public abstract class MapBase
{
	protected int mapCols, mapRows;
	protected int pixelWidth, pixelHeight;
	protected int viewMinX, viewMaxX, viewMinY, viewMaxY;
	protected Viewport viewport;

	protected abstract void drawCell(Graphics g, int col, int row, int x, int y);

	protected void drawRegion(Graphics g, int x, int y, int width, int height, int posX, int posY)
	{
		// The rectangle's first and last pixels are turned into cells. For example, a subclass
		// that divides by 16 maps x=20, width=40 to columns 1 through 3 (pixels 20 and 59).
		int startX = toCellX(x);
		int startY = toCellY(y);
		int endX = toCellX(x + width - 1);
		int endY = toCellY(y + height - 1);
		// correct if area is over edge
		if (startX < 0) startX = 0;
		if (startY < 0) startY = 0;
		if (endX >= mapCols) endX = mapCols - 1;
		if (endY >= mapRows) endY = mapRows - 1;
		// and draw (ignoring over-edge area as now corrected)
		// offset x & y to pan around current pixel position (plus any translation)	
		int edgeX = -x + posX;
		// The edge offsets move map pixels to screen pixels: a cell at map x=32, with view x=20
		// and screen x=0, is drawn at 12.
		int edgeY = -y + posY;
		for (int row = startY; row <= endY; row++) {
			int cellY = toPixelY(row) + edgeY;
			for (int col = startX; col <= endX; col++) {
				// draw each visible cell
				drawCell(g, col, row, toPixelX(col) + edgeX, cellY);
			}
		}
	}

	public void draw(Graphics g)
	{
		drawRegion(g, 
				viewport.getX(), viewport.getY(),
				viewport.getWidth(), viewport.getHeight(),
				viewport.getScreenX(), viewport.getScreenY());
	}

	public void setMapSize(int mapCols, int mapRows)
	{
		this.mapCols = mapCols;
		this.mapRows = mapRows;
	}

	public int getMapCols()
	{
		return mapCols;
	}

	public int getMapRows()
	{
		return mapRows;
	}

	public abstract int toPixelX(int col);

	public abstract int toPixelY(int row);

	public abstract int toCellX(int x);

	public abstract int toCellY(int y);

	protected boolean inBounds(int col, int row)
	{
		return (col >= 0 && row >= 0 && col < mapCols && row < mapRows);
	}

	protected void setPixelSize(int pixelWidth, int pixelHeight)
	{
		this.pixelWidth = pixelWidth;
		this.pixelHeight = pixelHeight;
		// The view bounds are reset here, so any custom setViewBounds call has to come after the
		// pixel size changes.
		resetView();
	}

	public void setViewBounds(int minX, int minY, int maxX, int maxY)
	{
		this.viewMinX = minX;
		this.viewMaxX = maxX;
		this.viewMinY = minY;
		this.viewMaxY = maxY;
	}

	public void resetView()
	{
		setViewBounds(0, 0, pixelWidth, pixelHeight);
	}

	public int getViewMinX()
	{
		return viewMinX;
	}

	public int getViewMaxX()
	{
		return viewMaxX;
	}

	public int getViewMinY()
	{
		return viewMinY;
	}

	public int getViewMaxY()
	{
		return viewMaxY;
	}

	public void setViewport(Viewport viewport)
	{
		this.viewport = viewport;
	}

	public Viewport getViewport()
	{
		return viewport;
	}

	public void clampView()
	{
		clampX();
		clampY();
	}

	public void clampX()
	{
		if (! canScrollX()) return;
		int viewX = viewport.getX(); 
		int viewWidth = viewport.getWidth();
		// The left bound wins. A view left of viewMinX snaps to it; otherwise, when the width fits
		// within viewMaxX, its right edge is pulled back to viewMaxX. With viewMaxX 320, width 128
		// and x 250, x becomes 192.
		if (viewX < viewMinX) {
			viewX = viewMinX; 
		} else if (viewWidth <= viewMaxX) {
			if (viewX + viewWidth > viewMaxX) viewX = viewMaxX - viewWidth;
		}
		viewport.setX(viewX);
	}

	public void clampY()
	{
		int viewY = viewport.getY(); 
		int viewHeight = viewport.getHeight();
		if (viewY < viewMinY) {
			viewY = viewMinY; 
		} else if (viewHeight <= viewMaxY) {
			if (viewY + viewHeight > viewMaxY) viewY = viewMaxY - viewHeight;
		}
		viewport.setY(viewY);
	}

	public boolean canScrollX()
	{
		// Returns false when the viewport is wider than the bounds span; clampX then leaves x
		// unchanged.
		if (viewport.getWidth() > viewMaxX - viewMinX) return false;
		return true;
	}

	public int toViewX(int cellX)
	{
		// Converts cell to map pixel, then to a screen coordinate through the viewport.
		int pixelX = toPixelX(cellX);
		return viewport.toScreenX(pixelX);
	}

	public int toViewY(int cellY)
	{
		int pixelY = toPixelY(cellY);
		return viewport.toScreenY(pixelY);
	}
}
