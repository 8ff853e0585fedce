package game.actor;

import app.geometry.Rect;
import game.entity.Actor;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class EnemyActor extends ActorBase {
	private short ratioX;
	private short ratioY;
	private Body body = new Body();
	private short sizeX;
	private short sizeY;

	/**
	 * Four extra shorts follow the base record, in this order.
	 */
	public void load(DataInputStream stream) throws Exception {
		super.load(stream);
		sizeX = stream.readShort();
		sizeY = stream.readShort();
		ratioX = stream.readShort();
		ratioY = stream.readShort();
	}

	/**
	 * Places the hit box at the actor position with a local box of sizeX by sizeY. The same bounds
	 * are then mirrored into body.
	 */
	public void reset() {
		Rect bounds = new Rect(getX(), getY(), sizeX, sizeY);
		hitBox.setPosition(bounds.left, bounds.top);
		hitBox.setBounds(0, 0, bounds.width, bounds.height);
		body.setPosition(getHitBox());
	}

	protected void onActiveUpdate() {
	}

	public void paint(Graphics graphics) {
	}

	public boolean isInView() {
		return false;
	}

	public Actor copy() {
		return new EnemyActor();
	}
}
