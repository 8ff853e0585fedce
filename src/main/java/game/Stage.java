/*
 * Level-select screen kept as one shared instance: each update reads the button panel to change
 * the big and small level numbers, and the lower-right HUD button starts play at the chosen pair.
 * render clears the screen and shows both numbers above one HUD button.
 */
package game;

import app.input.KeyCodes;
import app.ui.render.GameCanvas;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;
import game.hud.HudControls;

import javax.microedition.lcdui.Graphics;

/**
 * 关卡控制：
 * 通过上下级设置选择关卡并开始
 */
public class Stage {
	private static Stage instance;

	byte bigLevel = 1;  //大关
	byte smallLevel = 1;  //小关

	public static Stage getInstance() {
		if (instance == null) {
			instance = new Stage();
		}

		return instance;
	}

	private Stage() {
		
	}

	public void update() {
		
		// Up and down change the big level, left and right the small one; within each pair only
		// the first key found pressed counts in a frame.
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2)) {
			bigLevel--;
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8)) {
			bigLevel++;
		}

		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {
			smallLevel--;
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {
			smallLevel++;
		} else if (HudControls.lowerRightButton.isPressed()) {
			advance();
		}
	}

	private void advance() {
		// The game switches to the chosen level before the saved player data is loaded.
		GameController.getInstance().levelToGame(bigLevel, smallLevel);
		SaveData.loadPlayerData();

	}
	
	public void render(Graphics graphics) {
		Painter.clearScreen(graphics);

		graphics.setColor(16776960);
		// Both lines are centred 20 pixels above and below the screen middle.
		graphics.drawString("大关：" + bigLevel, ScreenLayout.halfClipWidth, ScreenLayout.halfClipHeight - 20, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("小关：" + smallLevel, ScreenLayout.halfClipWidth, ScreenLayout.halfClipHeight + 20, Graphics.TOP | Graphics.HCENTER);

		HudControls.drawButton(graphics, (byte) 1);
	}

}
