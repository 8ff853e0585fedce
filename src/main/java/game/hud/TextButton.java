/*
 * Key- or touch-triggered button that plays a press animation and then reports one release. update
 * checks input only while not pressed, then advanceFrame steps the animation. With a sprite the
 * press ends when the press action finishes; without one, a text label is shifted by the frames
 * offsets and the press ends after the last one. isPressed is true only for the update in which
 * the press ended, because advanceFrame clears released at the start of every call.
 */
package game.hud;

import app.graphics.Sprite;
import game.GameCanvas;
import app.ui.render.Painter;

import javax.microedition.lcdui.Graphics;

public class TextButton extends Widget {
	private boolean pressed;
	private String text;
	private short restAction;
	private short pressAction;
	private short highlightAction;
	private short frameIndex;
	// vertical offsets of the label while the press animation runs
	private static final byte[] frames = new byte[] { 1, 3, -1, 0 };
	private boolean highlighted;
	private boolean released;

	/**
	 * action sets both the resting actions. pressAction is the action played while pressed.
	 */
	public TextButton(Sprite source, int action, int pressAction, boolean flipped) {
		sprite = new Sprite(source);
		restAction = (short) action;
		highlightAction = (short) action;
		this.pressAction = (short) pressAction;
		sprite.setAction(action);
		if (flipped) {
			sprite.setFlip(2);
		}

		// These full sprite bounds are replaced by hit box 0, when the sprite has one, as soon as
		// setX or setY runs.
		bounds = sprite.getBounds();
		highlighted = false;
	}

	private void tryPress() {
		if (pressed) {
			return;
		}
		press();
	}

	private void press() {
		if (sprite != null) {
			sprite.setAction(pressAction);
		}

		frameIndex = 0;
		pressed = true;
	}

	private void release() {
		if (sprite != null) {
			applyFrame();
		}

		frameIndex = 0;
		pressed = false;
	}

	public void resetPress() {
		if (sprite != null) {
			applyFrame();
		}

		frameIndex = 0;
		pressed = false;
	}

	private void applyFrame() {
		if (highlighted) {
			sprite.setAction(highlightAction);
		} else {
			sprite.setAction(restAction);
		}

	}

	public void paint(Graphics graphics) {
		if (sprite != null) {
			sprite.draw(graphics, getX(), getY());
		} else {
			if (text == null) {
				return;
			}
			if (!pressed) {
				Painter.drawText(graphics, text, getX(), getY(), anchor);
			} else {
				// advanceFrame releases and resets frameIndex to 0 once it reaches frames.length,
				// so the index here stays below 4. The press and the first advance happen in the
				// same update, so painting starts at index 1.
				byte yOffset = frames[frameIndex];
				Painter.drawText(graphics, text, getX(), getY() + yOffset,
						anchor);
			}
		}

	}

	public void update() {
		if (!pressed) {
			checkInput(touchMode);
		}

		advanceFrame();
	}

	private void advanceFrame() {
		released = false;
		if (pressed) {
			if (sprite != null) {
				// isFinished is read before sprite.update, so the finished state left by the
				// previous tick decides the release.
				if (sprite.getAction() == pressAction && sprite.isFinished()) {
					release();
					released = true;
				}

				sprite.update();
			} else {
				++frameIndex;
				if (frameIndex >= frames.length) {
					release();
					released = true;
				}
			}
		} else if (sprite != null) {
			sprite.update();
		}

	}

	public void setX(int x) {
		super.setX(x);
		refreshCache();
	}

	public void setY(int y) {
		super.setY(y);
		refreshCache();
	}

	public boolean isPressed() {
		return released;
	}

	private void checkInput(int touchMode) {
		if (isTriggered()) {
			tryPress();
		}

	}

	protected boolean isTriggered() {
		boolean triggered = false;
		// A key of -1 turns the key check off.
		if (key != -1L && GameCanvas.buttonPanel.wasPressed(key)) {
			triggered = true;
		}

		// Key and touch are checked independently; either one alone triggers the press.
		if (bounds != null && GameCanvas.isTouchTriggered(bounds, touchMode)) {
			triggered = true;
		}

		return triggered;
	}

	public void reset() {
	}

	private void refreshCache() {
		if (sprite != null) {
			// Hit box 0 takes precedence over the full sprite bounds whenever the sprite defines
			// one.
			bounds = sprite.getHitBox(0);
			if (bounds == null) {
				bounds = sprite.getBounds();
			}
		}

	}
}
