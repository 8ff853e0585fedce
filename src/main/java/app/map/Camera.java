package app.map;

import app.geometry.Rect;

/**
 * A viewport whose world origin ("start"), screen position ("end") and size are moved by the
 * cut-scene player.
 */
public class Camera extends Viewport
{
	private Rect endRect = new Rect();

	// the whole clip area
	public Camera()
	{
		this(0, 0, app.ui.render.ScreenLayout.clipWidth, app.ui.render.ScreenLayout.clipHeight);
	}

	public Camera(int screenX, int screenY, int width, int height)
	{
		super(screenX, screenY, width, height);
	}

	// world origin
	public void setOffset(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	// screen position
	public void setEndOffset(int screenX, int screenY)
	{
		this.screenX = screenX;
		this.screenY = screenY;
	}

	// size
	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void setStartX(int x)
	{
		this.x = x;
	}

	public void setStartY(int y)
	{
		this.y = y;
	}

	public void setEndX(int screenX)
	{
		this.screenX = screenX;
	}

	public void setEndY(int screenY)
	{
		this.screenY = screenY;
	}

	// the world rectangle
	public Rect getStartRect()
	{
		return getBounds();
	}

	// the screen rectangle
	public Rect getEndRect()
	{
		endRect.setBounds(screenX, screenY, width, height);
		return endRect;
	}

	// screen x to world x
	public int toWorldX(int screenX)
	{
		return screenX - this.screenX + x;
	}

	// screen y to world y
	public int toWorldY(int screenY)
	{
		return screenY - this.screenY + y;
	}
}
