package game.hud;

import app.graphics.Sprite;
import app.ui.render.GameCanvas;
import app.ui.render.Painter;
import game.TouchInput;

import javax.microedition.lcdui.Graphics;

public class TextButton extends Widget {
	private boolean pressed;
	private String label2;
	private short baseX;
	private short holdTicks;
	private short normalFrame;
	private short frameIndex;
	// vertical offsets of the label while the press animation runs
	private static final byte[] frames = new byte[] { 1, 3, -1, 0 };
	private boolean highlighted;
	private boolean released;

	/**
	 * frame sets both the resting frames. holdTicks is the action played while pressed.
	 */
	public TextButton(Sprite source, int frame, int holdTicks, boolean flag) {
		sprite = new Sprite(source);
		baseX = (short) frame;
		normalFrame = (short) frame;
		this.holdTicks = (short) holdTicks;
		sprite.setAction(frame);
		if (flag) {
			sprite.setMode(2);
		}

		// The bounds sit at the origin until setX or setY refresh them from the sprite.
		bounds = sprite.getBoundsAt(0, 0);
		highlighted = false;
	}

	/**
	 * Presses are ignored while the press animation runs.
	 */
	private void refresh() {
		if (pressed) {
			return;
		}
		press();
	}

	private void press() {
		if (sprite != null) {
			sprite.setAction(holdTicks);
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

	public void reset2() {
		if (sprite != null) {
			applyFrame();
		}

		// After this, presses switch the sprite to action 0.
		holdTicks = 0;
		pressed = false;
	}

	private void applyFrame() {
		if (highlighted) {
			sprite.setAction(normalFrame);
		} else {
			sprite.setAction(baseX);
		}

	}

	public void paint(Graphics graphics) {
		if (sprite != null) {
			sprite.draw(graphics, getX(), getY());
		} else {
			if (label2 == null) {
				return;
			}
			if (!pressed) {
				Painter.drawText(graphics, label2, getX(), getY(), alignment);
			} else {
				// advanceFrame releases once frameIndex reaches frames.length, so the index stays
				// in range here.
				byte yOffset = frames[frameIndex];
				Painter.drawText(graphics, label2, getX(), getY() + yOffset,
						alignment);
			}
		}

	}

	public void update() {
		if (!pressed) {
			checkInput(state);
		}

		// A press and its first animation step happen in the same tick, so text labels first paint
		// with offset frames[1].
		advanceFrame();
	}

	private void advanceFrame() {
		// True only for the tick in which the press animation ends. Read it after update.
		released = false;
		if (pressed) {
			if (sprite != null) {
				// Sprite buttons release when the press action finishes. The tick comes after this
				// check.
				if (sprite.getAction() == holdTicks && sprite.isActionDone()) {
					release();
					released = true;
				}

				sprite.tick();
			} else {
				++frameIndex;
				// Text buttons stay pressed for frames.length updates, that is 4.
				if (frameIndex >= frames.length) {
					release();
					released = true;
				}
			}
		} else if (sprite != null) {
			sprite.tick();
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

	public boolean isReleased() {
		return released;
	}

	private void checkInput(int state) {
		if (isInteractive()) {
			refresh();
		}

	}

	protected boolean isInteractive() {
		boolean z = false;
		// A deadline of -1 turns the key check off.
		if (deadline != -1L && GameCanvas.buttonPanel.isAnyDown(deadline)) {
			z = true;
		}

		if (bounds != null && TouchInput.isTouchTriggered(bounds, state)) {
			z = true;
		}

		return z;
	}

	public void reset() {
	}

	private void refreshCache() {
		if (sprite != null) {
			// Hit box 0 is preferred, with the frame box as fallback. Text-only buttons keep their
			// bounds.
			bounds = sprite.getHitBox(0);
			if (bounds == null) {
				bounds = sprite.getFrameBox();
			}
		}

	}
}
