package app.map;

import app.geometry.Rect;

/**
 * A window on the world: the world rectangle at (x, y) of size width x height is shown at
 * (screenX, screenY) on the screen. The world origin starts at 0, 0.
 */
public class Viewport
{
	protected int x, y;
	protected int screenX, screenY;
	protected int width, height;

	private Rect bounds = new Rect();

	public Viewport(int screenX, int screenY, int width, int height)
	{
		this.screenX = screenX;
		this.screenY = screenY;
		this.width = width;
		this.height = height;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getScreenX()
	{
		return screenX;
	}

	public int getScreenY()
	{
		return screenY;
	}

	public void scrollX(int dx)
	{
		x += dx;
	}

	public void scrollY(int dy)
	{
		y += dy;
	}

	// world x to screen x
	public int toScreenX(int worldX)
	{
		return worldX - x + screenX;
	}

	// world y to screen y
	public int toScreenY(int worldY)
	{
		return worldY - y + screenY;
	}

	/**
	 * The world rectangle in view. The same Rect is filled on every call.
	 */
	public Rect getBounds()
	{
		bounds.setBounds(x, y, width, height);
		return bounds;
	}
}
