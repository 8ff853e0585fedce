package app.screen.save;

import app.screen2.Scene;
import app.ui.anim.FadeEffect;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * A short fade from black over the freshly drawn level. It blocks the input under it until the
 * fade has run out.
 */
public class TransitionScreen implements Scene {
	private FadeEffect fade;

	/**
	 * kind is 2 when a level starts and 3 for a tip of the movie player; both fade the same way.
	 */
	public TransitionScreen(byte kind) {
	}

	public void onEnter() {
		// restart fades the black cover from 100 down to 0, 10 a frame.
		fade = new FadeEffect(0, 10);
		fade.restart();
	}

	public void update() {
		fade.update();
		GameCanvas.buttonPanel.consume();
		GameCanvas.touchTracker.consume();
	}

	public void paint(Graphics g) {
		fade.draw(g);
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isDone() {
		// Done until entered, like every screen.
		return fade == null || fade.isDone();
	}
}
