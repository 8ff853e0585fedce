package game;

import app.ui.anim.ArcSpinner;
import app.ui.anim.Effect;
import app.ui.anim.FadeEffect;
import app.ui.anim.FrameAnimation;
import game.screen.Cell;

import javax.microedition.lcdui.Graphics;

/**
 * The full-screen effect of script codes 800-899, drawn over the level: 801 screen appears and 802
 * screen disappears (values: kind 0 fade / other wedge wipe, colour), 803 flashes a colour
 * (values: colour, frame count).
 */
public class ScreenEffect {
	private static ScreenEffect instance;

	private Effect current;

	public static ScreenEffect getInstance() {
		if (instance == null) {
			instance = new ScreenEffect();
		}
		return instance;
	}

	private ScreenEffect() {
	}

	public void reset() {
		current = null;
	}

	public void updateEffect() {
		if (current != null) {
			current.update();
		}
	}

	public void paintEffect(Graphics graphics) {
		if (current != null) {
			current.draw(graphics);
		}
	}

	public void handleCommand(Cell command) {
		switch (command.code) {
			case 801:
				current = create(command.values[0], command.values[1]);
				current.restart();
				break;
			case 802:
				current = create(command.values[0], command.values[1]);
				current.reset();
				break;
			case 803:
				current = new FrameAnimation(new int[]{command.values[0]}, command.values[1]);
				current.reset();
				break;
		}
	}

	public boolean isCommandDone(Cell command) {
		return current == null || current.isDone();
	}

	private static Effect create(int kind, int color) {
		if (kind == 0) {
			return new FadeEffect(color, 10);
		}
		return new ArcSpinner(8, 4, color);
	}
}
