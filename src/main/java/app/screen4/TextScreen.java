/*
 * Blocking message scene: onEnter puts the text into the shared UiManager box, paint draws that
 * box with HUD button 1, and any action trigger ends it.
 */
package app.screen4;

import game.GameCanvas;
import game.hud.HudControls;
import game.hud.UiManager;

import app.screen2.Scene;

import javax.microedition.lcdui.Graphics;

public class TextScreen implements Scene {
	/**
	 * Starts true, so isDone reports done until onEnter has run.
	 */
	private boolean finished = true;
	private String text;

	public TextScreen(String text) {
		this.text = text;
	}

	public void paint(Graphics graphics) {
		UiManager.getInstance().paint(graphics);
		HudControls.drawButton(graphics, (byte) 1);
	}

	public void onEnter() {
		finished = false;
		UiManager.getInstance().setText(text);
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isDone() {
		return finished;
	}

	public void update() {
		if (GameCanvas.isActionTriggered()) {
			finished = true;
		}
	}
}
