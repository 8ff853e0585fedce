package game;

import app.game.GameRegistry;
import app.geometry.Rect;
import app.input.KeyCodes;
import app.screen.IntroScreen;
import app.screen3.MenuScreen;
import app.ui.CursorRenderer;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;
import game.hud.HudControls;
import game.hud.StatusIcon;
import game.hud.UiManager;
import game.panel.StatusPanel;

import javax.microedition.lcdui.Graphics;

/**
 * The program's canvas. The constructor does the start-up wiring once; each frame the current
 * panel (intro, main menu, settings, about, help or the game) is updated and painted. The static
 * input queries are shared by the screens.
 */
public class GameCanvas extends app.ui.render.GameCanvas {
	// Panel ids. 1, 3 and 8 are the ones callers pass to switchPanel.
	public static final byte PANEL_INTRO = 0;
	public static final byte PANEL_SETTINGS = 1;
	public static final byte PANEL_ABOUT = 2;
	public static final byte PANEL_HELP = 3;
	public static final byte PANEL_MAIN_MENU = 8;
	public static final byte PANEL_GAME = 10;

	// Sprites that only the canvas loads: the soft-key buttons (actions 0-11, rest/pressed pairs),
	// the four arrows (actions 0-3) and the settings rows (actions 0/1 vibration on/off, 2/3 volume
	// on/muted).
	public static final int HUD_SPRITE = 100001;
	public static final int ARROW_SPRITE = 100002;
	public static final int OPTION_SPRITE = 100003;

	private static GameCanvas instance;
	public static Rect screenArea;

	private byte panel;
	// the panel that settings, about and help go back to
	private byte returnPanel;
	private IntroScreen intro;
	private MenuScreen menu;

	private static final String[] menuItems = { "开始游戏", "游戏设置", "游戏帮助", "关于", "退出游戏" };
	private byte menuIndex;

	public GameCanvas() {
		instance = this;
		screenArea = new Rect(0, 0, ScreenLayout.clipWidth, ScreenLayout.clipHeight);
		// The font comes first: initText and the text measures read it.
		Painter.setFont(Painter.smallFont);
		UiManager.getInstance().initText();
		SaveData.loadOptions();
		SaveData.loadAll();
		loadResources();
		HudControls.initMainButtons(ResourceCache.getTile(HUD_SPRITE));
		HudControls.initSmallButtons(ResourceCache.getTile(ARROW_SPRITE));
		CursorRenderer.loadSprites();
		StatusPanel.getInstance().createPanel();
		GameRegistry.enemyTypes.load("enemyData.std");
		GameRegistry.towerTypes.loadUpgradeCards("upgradeData.std");

		intro = new IntroScreen(GameText.soundEnabled);
		intro.setScreenSize(ScreenLayout.clipWidth, ScreenLayout.clipHeight, ScreenLayout.rotated);
		panel = PANEL_INTRO;
	}

	/**
	 * Tiles the screens fetch from the cache but no level load brings in. They stay loaded.
	 */
	private void loadResources() {
		ResourceCache.loadImages("/r1", new int[] { HUD_SPRITE, ARROW_SPRITE, OPTION_SPRITE, 100004, 100006, 100007 }, null, true);
		ResourceCache.loadImages("/r2", new int[] { 200001, 200002, 200003, 200004, 200005, 200006, 200007, 200008, 200009, 202001 }, null, true);
		ResourceCache.loadImages("/r12", new int[] { 1205008 }, null, true);
		ResourceCache.loadImages("/r50", new int[] { 5003001, 5010002 }, null, true);
	}

	public static GameCanvas getInstance() {
		return instance;
	}

	/**
	 * 1 settings, 2 about and 3 help open over the current panel and go back to it when closed; 8
	 * is the main menu.
	 */
	public void switchPanel(byte id) {
		switch (id) {
			case PANEL_SETTINGS:
				menu = MenuScreen.createOptions(null, null, null, new StatusIcon(OPTION_SPRITE, 2), new StatusIcon(OPTION_SPRITE, 0));
				break;
			case PANEL_ABOUT:
				menu = MenuScreen.createScrolling(GameText.creditInfo, null);
				break;
			case PANEL_HELP:
				menu = MenuScreen.createPaged(GameText.helpText, null);
				break;
			default:
				panel = id;
				// Leaving a level stops its music; the main menu starts its own again.
				startPanelMusic();
				return;
		}
		menu.onEnter();
		// The pause menu can ask twice in one frame (list confirm and slot button share the fire
		// key); the panel to go back to stays the one it was opened from.
		if (panel != id) {
			returnPanel = panel;
		}
		panel = id;
	}

	/**
	 * Shows the game panel, where GameController runs the screens and the level.
	 */
	public void showGamePanel() {
		panel = PANEL_GAME;
	}

	/**
	 * Called when sound is switched on: starts the panel's background music if none is playing. It
	 * does not quit.
	 */
	public void startPanelMusic() {
		SoundManager sound = SoundManager.getInstance();
		if (!sound.isMusicPlaying()) {
			// Settings opened from the pause menu belong to the level, and so does their music.
			sound.playMusic(panel == PANEL_GAME || panel != PANEL_MAIN_MENU && returnPanel == PANEL_GAME ? "background2.mid" : "background1.mid", -1);
		}
	}

	public static boolean isActionTriggered() {
		return buttonPanel.wasPressed(KeyCodes.fireOrKey5);
	}

	public static boolean isSecondaryTriggered() {
		return buttonPanel.wasPressed(KeyCodes.gameBOrC);
	}

	// previous help page
	public static boolean isLeftTriggered() {
		return buttonPanel.wasPressed(KeyCodes.leftOrKey4);
	}

	// next help page
	public static boolean isRightTriggered() {
		return buttonPanel.wasPressed(KeyCodes.rightOrKey6);
	}

	// previous row
	public static boolean isPrevRowTriggered() {
		return buttonPanel.wasPressed(KeyCodes.upOrKey2);
	}

	// next row
	public static boolean isNextRowTriggered() {
		return buttonPanel.wasPressed(KeyCodes.downOrKey8);
	}

	public static boolean isUpTriggered() {
		return buttonPanel.wasPressed(KeyCodes.upOrKey2);
	}

	public static boolean isDownTriggered() {
		return buttonPanel.wasPressed(KeyCodes.downOrKey8);
	}

	/**
	 * Mode 0 is true in the frame the screen was tapped inside the area.
	 */
	public static boolean isTouchTriggered(Rect area, int mode) {
		return touchTracker.handleKey(area, mode);
	}

	/**
	 * Plays background track id (0 menu, 1 game).
	 */
	public static void playMusicTrack(int id) {
		SoundManager sound = SoundManager.getInstance();
		sound.playMusic(sound.bgmNames()[id], -1);
	}

	protected void update() {
		// The only routine that updates every HUD button; screens read the clicks afterwards.
		HudControls.updateAllButtons();
		switch (panel) {
			case PANEL_INTRO:
				intro.update();
				if (intro.isDone()) {
					// The intro's answer decides whether sound is on.
					SoundManager.getInstance().initSound();
					SoundManager.getInstance().reloadSounds();
					SoundManager.getInstance().setSoundEnabled(intro.isSoundOn());
					intro = null;
					switchPanel(PANEL_MAIN_MENU);
				}
				break;
			case PANEL_MAIN_MENU:
				if (GameText.debugMode) {
					Stage.getInstance().update();
				} else {
					updateMainMenu();
				}
				break;
			case PANEL_SETTINGS:
			case PANEL_ABOUT:
			case PANEL_HELP:
				menu.update();
				if (menu.isDone()) {
					menu = null;
					panel = returnPanel;
				}
				break;
			case PANEL_GAME:
				GameController.getInstance().update();
				break;
		}
	}

	protected void render(Graphics graphics) {
		// TextRenderer draws with the Graphics font, so it must be the measured one.
		graphics.setFont(Painter.getFont());
		switch (panel) {
			case PANEL_INTRO:
				intro.paint(graphics);
				break;
			case PANEL_MAIN_MENU:
				if (GameText.debugMode) {
					Stage.getInstance().render(graphics);
				} else {
					paintMainMenu(graphics);
				}
				break;
			case PANEL_SETTINGS:
			case PANEL_ABOUT:
			case PANEL_HELP:
				// Opened from the pause menu, the paused game stays visible behind the panel.
				if (returnPanel == PANEL_GAME) {
					GameController.getInstance().render(graphics);
				} else {
					Painter.clearScreen(graphics);
				}
				menu.paint(graphics);
				break;
			case PANEL_GAME:
				GameController.getInstance().render(graphics);
				break;
		}
	}

	protected void pause() {
		SoundManager.getInstance().pauseSounds();
	}

	/**
	 * The music that pause stopped goes on, unless sound is switched off.
	 */
	protected void resume() {
		if (SoundManager.getInstance().isSoundEnabled()) {
			SoundManager.getInstance().resumeSounds();
		}
	}

	private Rect getMenuItemArea(int index) {
		int height = Painter.fontHeight + 12;
		int top = StatusPanel.panelY + (208 - menuItems.length * height) / 2 + index * height;
		return new Rect(ScreenLayout.halfClipWidth - 60, top, 120, height);
	}

	private void updateMainMenu() {
		if (buttonPanel.wasPressed(KeyCodes.upOrKey2)) {
			menuIndex = (byte) ((menuIndex + menuItems.length - 1) % menuItems.length);
		} else if (buttonPanel.wasPressed(KeyCodes.downOrKey8)) {
			menuIndex = (byte) ((menuIndex + 1) % menuItems.length);
		}

		boolean chosen = HudControls.lowerRightButton.isPressed();
		for (int i = 0; i < menuItems.length; i++) {
			if (isTouchTriggered(getMenuItemArea(i), 0)) {
				menuIndex = (byte) i;
				chosen = true;
			}
		}

		if (!chosen) {
			return;
		}
		switch (menuIndex) {
			case 0:
				showGamePanel();
				GameController.getInstance().changeState((byte) 3);
				break;
			case 1:
				switchPanel(PANEL_SETTINGS);
				break;
			case 2:
				switchPanel(PANEL_HELP);
				break;
			case 3:
				switchPanel(PANEL_ABOUT);
				break;
			case 4:
				MainMidlet.getInstance().quit();
				break;
		}
	}

	private void paintMainMenu(Graphics graphics) {
		Painter.clearScreen(graphics);
		StatusPanel.drawPanel(graphics, StatusPanel.panelX, StatusPanel.panelY, 0);
		for (int i = 0; i < menuItems.length; i++) {
			Rect area = getMenuItemArea(i);
			int color = 0xFFFFFF;
			if (i == menuIndex) {
				UiManager.drawBlock(graphics, area.left, area.top, area.width, area.height, 0, 60, true);
				color = 0xFFE79E;
			}
			Painter.drawShadowText(graphics, menuItems[i], area.getCenterX(), area.top + 6, color, 0, Graphics.TOP | Graphics.HCENTER);
		}
		HudControls.drawButton(graphics, (byte) 1);
	}
}
