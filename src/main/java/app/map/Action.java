package app.map;

import game.ListPanel;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the middle band of a ListPanel (the rows between its start and end) as tiles, inside
 * the clip the panel has set.
 */
public class Action
{
	private int width, height;

	public Action(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void execute()
	{
	}

	// (x, y) is the world position of the band's top left corner
	public void paint(Graphics g, ListPanel map, int x, int y)
	{
		Viewport v = map.getViewport();
		map.drawRegion(g, x, y, width, height, 
				v.getScreenX() + x - v.getX(), v.getScreenY() + y - v.getY());
	}
}
