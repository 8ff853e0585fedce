/*
 * Holds a body's speed and flags, plus a bounding rectangle that setPosition fills through
 * copyFrom on the body's own Rect instance.
 */
package game.actor;

import app.geometry.Rect;

public class Body {
	public short speed = 0;
	public boolean visible;
	public boolean active;
	public boolean solid;
	public boolean movable;
	public boolean alive;
	public boolean blocked;
	private Rect position = new Rect();

	public Body() {
		visible = false;
		active = true;
		solid = true;
		movable = true;
		alive = true;
		blocked = false;
	}

	public void setPosition(Rect rect) {
		position.copyFrom(rect);
	}
}
