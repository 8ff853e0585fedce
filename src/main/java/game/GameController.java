/*
 * Runs level play as one lazily created singleton that builds the viewport, the 16x16 tile map,
 * three shake sequences, the game world and the sprite type registry. Each frame, update runs
 * scripts, the top of the screen stack and per-state logic: state 2 is level play and state 35
 * hands control to PlayScene. render then paints the world, the HUD, the top screen and GameScene.
 * A level is read from a binary config named from levelIndex and levelSub, whose fields loadMap
 * reads in a fixed order. loadMapTiles, loadTrapImages and loadTalkPanel use what it stored, and
 * changeState(2) builds the camera.
 */
package game;

import app.battle.Bullet;
import app.battle.Enemy;
import app.battle.Tower;
import app.game.GameRegistry;
import app.game.GameWorld;
import app.screen4.ChapterMenuScreen;
import app.screen4.ChapterSelectScreen;
import app.screen4.LevelStartScreen;
import app.screen4.OneArmBanditScreen;
import app.screen4.ReelScene;
import app.screen4.StarSelectScreen;
import app.screen4.UpgradeScreen;
import app.ui.page.AttackModeScreen;
import app.ui.page.StatusScreen;
import app.graphics.Sprite;
import app.graphics.TileSet;
import app.commands.CommandExecutor;
import app.map.Action;
import app.map.Scrollbar;
import app.media.CommonUtil;
import app.media.DebugLog;
import app.media.IntList;
import app.media.MediaResource;
import app.media.ResourceLoader;
import app.screen2.Scene;
import app.screen.save.TransitionScreen;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;

import game.actor.DoorActor;
import game.actor.EnemyActor;
import game.actor.NpcActor;
import game.entity.Character;
import game.entity.GameState;
import game.entity.Unit;
import game.scene.ActorList;
import game.scene.PlayScene;
import game.scene.SceneLayer;
import app.commands.ScriptQueue;
import game.screen.GameScene;
import game.hud.HudControls;
import game.hud.UiManager;
import game.ui.overlay.ComponentList;
import game.ui.overlay.Dialogue;
import game.ui.overlay.OverlayManager;
import game.ui.overlay.TextScroller;
import game.ui.overlay.ToastStack;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Single shared controller for level play. The constructor publishes the viewport, screen stack,
 * tile map and world through GameRegistry, so other code reads these objects from there.
 */
public class GameController {
	/**
	 * Set on the first getInstance call and never cleared here, so the constructor runs once.
	 */
	private static GameController instance;

	// -- state --
	private byte gameState;
	/**
	 * When true, renderWorld clears the screen after drawing the tile map and world base, hiding
	 * both; resetLevel sets it back to false.
	 */
	private boolean hasOverlay = false;
	public boolean initialized = false;

	// -- map / level --
	private IntList trapData;
	/**
	 * Read from the config only when the count before it is positive, otherwise the previous
	 * level's value stays.
	 */
	public byte startCol;
	public byte startRow;
	/**
	 * Replaced by every loadMap; changeState(2) builds and applies a default one only when none
	 * was ever read.
	 */
	private RewardData levelData;
	/**
	 * The three names come from readTrapInfo; a value ending in "null" means there is no such
	 * file.
	 */
	private String talkFile;
	private String trapFile;
	private String mapTag;

	/**
	 * Null until loadTalkPanel runs; isInLevelPlay checks for null, but stepLevel and
	 * renderOverlay do not.
	 */
	public RecordPanel talkPanel = null;

	// -- rendering --
	public String mapImgFile;
	/**
	 * Only the last entry of the map header is kept for this and mapImgFile; loadMapTiles loads
	 * both from /r5.
	 */
	public String mapDataFile;
	/**
	 * Row range for the block layer: both 0 means no block layer, and both negative means every
	 * map row.
	 */
	private short tileStart;
	private short tileEnd;
	/**
	 * The same object is shared as Character.tileMap and GameRegistry.mapGrid.
	 */
	public ListPanel tileMap;
	private Action blockLayer;
	public app.map.Viewport viewport;

	// -- shake data --
	public static final byte[][] offsetsA = {{0, -2}, {0, 2}, {0, -2}, {0, 2}, {0, -2}, {0, 2}, {0, -2}, {0, 2}};
	/**
	 * Each table holds eight pairs, which createShakes hands to one Scrollbar each.
	 */
	public static final byte[][] offsetsB = {{-4, 0}, {0, 4}, {4, 0}, {-4, -4}, {-4, 0}, {0, 4}, {4, 0}, {-4, -4}};
	public static final byte[][] offsetsC = {{-2, -2}, {2, 2}, {0, 2}, {0, -2}, {0, 2}, {0, -2}, {0, 2}, {0, -2}};

	/**
	 * Static, but created by the constructor; the tile map holds this one, and its length sets the
	 * vibration time.
	 */
	public static Scrollbar mapShake;
	public static Scrollbar shakeB;
	public static Scrollbar shakeC;

	// -- camera --
	public CameraController camera;

	/**
	 * Used with levelSub to build the config name; level 10 also gets a solid background fill.
	 */
	public byte levelIndex;
	public byte levelSub;

	/**
	 * Reset to 0 each time changeState(2) sets up a level.
	 */
	public static int pendingCount = 0;

	// -- resources / sprites --
	public static SceneLayer spriteRegistry;
	public static IntListener costListener;
	/**
	 * Null until createPauseMenu runs; setScreen(1) then pushes nothing, because pushScreen
	 * ignores null.
	 */
	public Scene pauseMenu;

	// -- managers --
	public ActorList screenStack = new ActorList();
	public Dialogue dialogue;
	public TextScroller banner;
	public CommandExecutor commandExecutor;
	/**
	 * resetLevel swaps in a new stack, dropping any toasts still showing.
	 */
	public ToastStack toasts = new ToastStack();
	/**
	 * Created by loadMap; renderWorld and updateComponents use it without a null check.
	 */
	public ComponentList components;
	public Settings settings;

	// -- trap ids --
	public static final int[] trapIds = {34, 33, 31};

	// -- game world --
	public GameWorld gameWorld;

	public static GameController getInstance() {
		if (instance == null) {
			instance = new GameController();
		}
		return instance;
	}

	/**
	 * createShakes must run before initScene, because initScene hands mapShake to the tile map.
	 * Swapping the two would pass a null shake.
	 */
	private GameController() {
		createShakes();
		initScene();
		banner = new TextScroller();
		commandExecutor = new CommandExecutor();
		gameWorld = new GameWorld();
		// spriteRegistry must exist before renderWorld or resetLevel, which both use it.
		initSprites();
		// share the scene state through the static registry
		app.game.GameRegistry.viewport = viewport;
		app.game.GameRegistry.screenStack = screenStack;
		app.game.GameRegistry.mapGrid = tileMap;
		// resetLevel replaces gameWorld and updates this entry with it, while viewport,
		// screenStack and tileMap stay the same objects.
		app.game.GameRegistry.gameWorld = gameWorld;
	}

	private byte getGameState() {
		return gameState;
	}

	/**
	 * Entering state 2 starts background2.mid looping only when no music plays, so a track already
	 * running goes on.
	 */
	public void setGameState(byte state) {
		switch (state) {
			case 2:
				if (!SoundManager.getInstance().isMusicPlaying()) {
					SoundManager.getInstance().playMusic("background2.mid", -1);
				}
				break;
			default:
				break;
		}
		gameState = state;
	}

	/**
	 * Each frame ticks scripts, updates the top screen of the screen stack (popping it once done),
	 * runs the per-state logic, and then advances the three shakes whatever the state.
	 */
	public void update() {
		// In state 35 PlayScene.advance steps the script queue itself. Scripts go first: a waiting
		// guide step swallows the input before the top screen sees it, and a passed one leaves it.
		if (gameState != 35) {
			ScriptQueue.getInstance().processQueue();
		}
		screenStack.updateTop();
		if (screenStack.isBusy()) {
		}
		switch (gameState) {
			case 2:
				// Pausing needs isInLevelPlay, so a ready talk panel or a queued script blocks the
				// pause menu.
				if (isInLevelPlay()) {
					handlePauseButton();
				}
				// While initialized is false, the full world step in stepLevel runs every frame
				// of state 2. Once it is true, the step is skipped.
				updateLevel();
				break;
			case 35:
				PlayScene.getInstance().advance();
				break;
			default:
				break;
		}
		updateShakes();
	}

	/**
	 * In state 2 the HUD button is drawn only with an empty screen stack, and the top screen and
	 * GameScene always draw last.
	 */
	public void render(Graphics graphics) {
		switch (gameState) {
			case 2:
				renderWorld(graphics);
				if (isInLevelPlay()) {
					if (screenStack.size() <= 0) {
						renderHud(graphics);
					}
				}
				break;
			case 35:
				PlayScene.getInstance().paint(graphics);
				break;
		}

		screenStack.paintTop(graphics);
		GameScene.render(graphics);
	}

	/**
	 * The indices are set after resetLevel, because resetLevel zeroes them; screen 6 is a new
	 * app.scene.GameScene.
	 */
	public void startLevel(int level, int sub) {
		resetLevel();
		levelIndex = (byte) level;
		levelSub = (byte) sub;
		setScreen((byte) 6);
	}

	/**
	 * Screens 7 and 6 both create app.scene.GameScene in setScreen, so this differs from
	 * startLevel only by the screen id.
	 */
	public void startBonusLevel(int level, int sub) {
		resetLevel();
		levelIndex = (byte) level;
		levelSub = (byte) sub;

		setScreen((byte) 7);
	}

	/**
	 * Reloads the saved player data first, so the level and stage passed on are the ones last
	 * saved.
	 */
	public void restartLevel() {
		SaveData.loadPlayerData();
		getInstance().levelToGame(SaveData.playerData.level, SaveData.playerData.stage);
	}

	private void updateLevel() {
		if (initialized) {
			return;
		}

		stepLevel();
	}

	/**
	 * The pause menu needs the center-left button pressed with no queued screens.
	 */
	private void handlePauseButton() {
		if (HudControls.centerLeftButton.isPressed() && screenStack.size() <= 0) {
			showPauseMenu();
			GameCanvas.touchTracker.reset();
		}
	}

	/**
	 * render calls this only with an empty screen stack, so from there only the center-left button
	 * is painted.
	 */
	private void renderHud(Graphics graphics) {
		if (hasScreens()) {
			HudControls.centerRightButton.paint(graphics);
		} else {
			HudControls.centerLeftButton.paint(graphics);
		}
	}

	/**
	 * Needs talkPanel, camera and dialogue to be non-null, so loadTalkPanel and changeState(2)
	 * must have run first. Only components is checked for null here.
	 */
	private void stepLevel() {
		// Null before the first config is loaded.
		if (components != null) {
			components.tickAll();
		}

		ScreenEffect.getInstance().updateEffect();
		updateWorld();
		OverlayManager.getInstance().tickLayers();
		talkPanel.updateAnimation();
		updateLayers();
		camera.update();
		// Set after camera.update, which holds the same viewport, so characters see this frame's
		// bounds.
		Character.setBounds(viewport.getBounds());
	}

	public void renderWorld(Graphics graphics) {
		Painter.pushClip(graphics);

		// Level 10 gets a solid fill colour instead of a plain clear.
		if (levelIndex == 10) {
			Painter.fillScreen(graphics, 11258594);
		} else {
			Painter.clearScreen(graphics);
		}

		tileMap.draw(graphics);
		gameWorld.paint(graphics);

		if (hasOverlay) {
			Painter.clearScreen(graphics);
		}

		gameWorld.paintRange(graphics);

		// paint sprite layers back-to-front
		spriteRegistry.paintLayer(graphics, 0, true, null);
		spriteRegistry.paintLayer(graphics, 1, true, null);
		spriteRegistry.paintLayer(graphics, 2, true, null);
		spriteRegistry.paintLayer(graphics, 3, false, null);
		spriteRegistry.paintLayer(graphics, 4, false, null);
		// Needs a loaded config, since components is not null-checked here.
		components.renderAll(graphics);

		OverlayManager.getInstance().renderLayers(graphics);
		// The clip is popped before paintAll, the screen effect and the overlays, so those draw
		// outside the pushed clip.
		Painter.popClip(graphics);
		gameWorld.paintAll(graphics);
		ScreenEffect.getInstance().paintEffect(graphics);

		renderOverlay(graphics);
	}

	/**
	 * While any script is queued the world is not updated at all.
	 */
	private void updateWorld() {
		if (ScriptQueue.getInstance().isEmpty()) {
			gameWorld.update();
		}

		if (talkPanel.isActive() && talkPanel.isReady()) {
		}
	}

	/**
	 * True only in state 2 with an empty script queue, and never while the talk panel is both
	 * active and ready.
	 */
	public boolean isInLevelPlay() {
		if (talkPanel != null && talkPanel.isActive()) {
			if (talkPanel.isReady()) {
				return false;
			}
		}

		if (gameState == 2) {
			if (ScriptQueue.getInstance().isEmpty()) {
				return true;
			}
		}

		return false;
	}

	public void updateLayers() {
		toasts.update();
		dialogue.update();
		banner.advance();
	}

	/**
	 * Paint order puts toasts on top of the banner, the dialogue and the talk panel; the dialogue
	 * gets half the clip height.
	 */
	public void renderOverlay(Graphics graphics) {
		talkPanel.paint(graphics);
		dialogue.render(graphics, app.ui.render.ScreenLayout.halfClipHeight);
		banner.render(graphics, 0);
		toasts.render(graphics);
	}

	/**
	 * For example levelIndex 2 and levelSub 5 load "s2_5.cfg" from /r5.
	 */
	public void loadLevelConfig() {
		loadMap(buildConfigName(levelIndex, levelSub));

		if (!trapFile.endsWith("null")) {
			System.out.println("m_trapFile : " + trapFile);
			MediaResource resource = new ResourceLoader("/r3").load(trapFile);
			// The image ids are kept in trapData for loadTrapImages; only the types in trapIds are
			// loaded.
			trapData = spriteRegistry.collectImageIds(resource, trapIds);
			spriteRegistry.loadInto(resource, trapIds);
		}
	}

	/**
	 * A level without a trap file has no actor images to load.
	 */
	public void loadTrapImages() {
		if (trapData != null) {
			ResourceCache.loadImages("/r9", trapData.toArray(), null, false);
		}
	}

	/**
	 * Fields are read in this order: map header, trap info, reward data, start cell, components,
	 * then a final count. Any exception is printed and swallowed, so a short or missing file
	 * leaves later fields as they were.
	 */
	private void loadMap(String filename) {
		short count;
		System.out.println("filename " + filename);
		try {
			MediaResource resource = new ResourceLoader("/r5").load(filename);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(resource.getData()));
			readMapHeader(in);
			readTrapInfo(in);

			levelData = new RewardData();
			levelData.readFrom(in);

			count = in.readShort();
			if (count > 0) {
				startCol = in.readByte();
				startRow = in.readByte();
			}

			// A new list is made on each load, replacing the previous level's components.
			components = new ComponentList();
			components.load(in);
			count = in.readShort();
			for (int i = 0; i < count; i++) {

			}

			in.close();
			in = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With a zero count, talkFile, mapTag and trapFile keep their values from the previous load.
	 */
	private void readTrapInfo(DataInputStream in) throws Exception {
		short count = in.readShort();
		if (count > 0) {
			talkFile = in.readUTF();
			mapTag = in.readUTF();
			trapFile = in.readUTF();
		}
	}

	/**
	 * A new panel is always created, even when there is no config, so talkPanel is non-null
	 * after this call.
	 */
	public void loadTalkPanel() {
		talkPanel = new RecordPanel();

		if (talkFile.endsWith("null")) {
			return;
		}
		talkPanel.loadEntries("/r13", talkFile);
		talkPanel.createLayout();
		talkPanel.setFormatter(UiManager.formatter);
		talkPanel.setRenderer(UiManager.getInstance().textBox);
	}

	/**
	 * The formatter is set again before each selection; the result is whether selectEntry found
	 * the entry.
	 */
	public boolean startTalk(int entryId) {
		talkPanel.setFormatter(UiManager.formatter);
		if (talkPanel.selectEntry(entryId)) {
			return true;
		}

		return false;
	}

	// ==================================================
	public void resetLevel() {
		toasts = new ToastStack();
		hasOverlay = false;
		settings = null;
		// The field and the registry are set together, so readers of GameRegistry get the new
		// world.
		GameRegistry.gameWorld = gameWorld = new GameWorld();
		clearTiles(true);
		spriteRegistry.clearAll();
		ResourceCache.clearTemp();
		SoundManager.getInstance().pauseSounds();
		OverlayManager.getInstance().resetLayers();
		camera = null;
		levelIndex = levelSub = 0;
		PlayScene.getInstance().releaseSprites();
		// Asks for garbage collection after the old world, tiles and sprites have been let go.
		System.gc();
		setGameState((byte) 0);
		DoorActor.clearDoors();
	}

	/**
	 * For example level 3, sub 12 gives "s3_12.cfg".
	 */
	private static String buildConfigName(int level, int sub) {
		StringBuffer name = new StringBuffer();
		name.append("s");
		name.append(level);
		name.append('_');
		name.append(sub);
		name.append(".cfg");
		return name.toString();
	}

	/**
	 * The viewport matches the clip size, and the tile map gets mapShake, which must already
	 * exist, plus fixed view bounds of 960 by 320.
	 */
	private void initScene() {
		viewport = new app.map.Viewport(0, 0, app.ui.render.ScreenLayout.clipWidth, app.ui.render.ScreenLayout.clipHeight);
		tileMap = new ListPanel(16, 16);
		tileMap.setViewport(viewport);
		tileMap.setShake(mapShake);
		Character.tileMap = tileMap;
		tileMap.setViewBounds(0, 0, 960, 320);
	}

	/**
	 * Each entry overwrites the previous one, so only the last counts; a zero count keeps the old
	 * values.
	 */
	private void readMapHeader(DataInputStream in) throws Exception {
		short count = in.readShort();
		for (int i = 0; i < count; i++) {
			mapImgFile = in.readUTF();
			mapDataFile = in.readUTF();
			tileStart = in.readShort();
			tileEnd = in.readShort();
		}
	}

	/**
	 * Needs loadMap to have set the file names and row range first.
	 */
	public void loadMapTiles() {
		ResourceLoader loader = new ResourceLoader("/r5");
		MediaResource[] resources = null;
		System.out.println("mapImgFile : " + mapImgFile);
		System.out.println("mapDataFile : " + mapDataFile);
		resources = loader.loadAll(new String[]{mapImgFile, mapDataFile});

		TileSet tileSet = TileSet.create(resources[0]
				.loadImages(), 16, 16);
		short[][][] layers = app.map.TileMap.loadLayers(resources[1]);
		tileMap.setLayers(tileSet, layers);

		// There is no block layer when both bounds are 0 or when layoutVariant is 18.
		if ((tileStart == 0 && tileEnd == 0) || ScreenLayout.layoutVariant == 18) {
			tileMap.setBlockLayer(null);
			return;
		}

		int blockWidth = app.ui.render.ScreenLayout.clipWidth;
		// Both negative selects every row, and the fields keep 0..rows-1 until the next header is
		// read.
		if (tileStart < 0 && tileEnd < 0) {
			tileStart = 0;
			tileEnd = (short) (tileMap.getMapRows() - 1);
		}
		// For example rows 2 to 5 with 16-pixel tiles give 4 * 16 = 64, capped at clipHeight.
		int rangeHeight = (tileEnd - tileStart + 1) * tileMap.getTileHeight();
		int blockHeight = Math.min(rangeHeight, app.ui.render.ScreenLayout.clipHeight);
		blockLayer = new Action(blockWidth, blockHeight);
		tileMap.setBlockLayer(blockLayer);
		tileMap.setRange(tileStart, tileEnd);
	}

	private void clearTiles(boolean clearMap) {
		if (clearMap) {
			tileMap.clear();
			blockLayer = null;
		}
	}

	/**
	 * Needs a loaded config, since components is used without a null check.
	 */
	public void updateComponents() {
		components.resetAll();
	}

	private void createShakes() {
		mapShake = new Scrollbar(offsetsA);
		shakeB = new Scrollbar(offsetsB);
		shakeC = new Scrollbar(offsetsC);
	}

	private void updateShakes() {
		mapShake.update();
		shakeB.update();
		shakeC.update();
	}

	/**
	 * Target 3 opens screen 20 (ChapterSelectScreen), any other target except 2 opens screen 22
	 * (UpgradeScreen), and target 2 opens no screen but sets up play.
	 */
	public void changeState(byte targetState) {
		setGameState(targetState);
		if (targetState == 3) {
			getInstance().setScreen((byte) 20);
		} else if (targetState != 2) {
			getInstance().setScreen((byte) 22);
		}

		// Pending button input, the screen effect and the shakes are cleared for every target.
		GameCanvas.buttonPanel.consume();
		ScreenEffect.getInstance().reset();
		resetShakes();
		// Holds only when targetState is 2; the first test is always true then.
		if (targetState != 3 && targetState == 2) {
			camera = new CameraController(viewport, tileMap);
			camera.update();

			if (levelData == null) {
				levelData = new RewardData();
				levelData.apply();
			}

			levelData.consume();
			Character.setBounds(viewport.getBounds());
			tileMap.reloadTileset();
			// Added on top of the stack rather than replacing its top screen.
			screenStack.add(new TransitionScreen((byte) 2));
			pendingCount = 0;
			if (gameState == 2) {
			}

		}
	}

	public void applyLevelData() {
		levelData.apply();
	}

	/**
	 * True only in level play with no screen on the stack.
	 */
	public boolean canUseTrap() {
		if (!isInLevelPlay()) {
			return false;
		}
		if (getGameState() != 2) {
			return false;
		}
		if (screenStack.size() > 0) {
			return false;
		}

		return true;
	}

	/**
	 * Vibration time is mapShake length times the frame time, e.g. 8 * 50 ms = 400 ms.
	 */
	public void startShakes(int passes, boolean withVibration) {
		startShake(mapShake, passes);
		startShake(shakeB, passes);
		startShake(shakeC, passes);
		if (withVibration) {
			vibrate(mapShake.getLength() * GameCanvas.targetFrameMs);
		}
	}

	/**
	 * Passes are set before start so the new run uses them.
	 */
	public static void startShake(Scrollbar shake, int passes) {
		shake.setPasses(passes);
		shake.start();
	}

	private void resetShakes() {
		mapShake.reset();
		shakeB.reset();
		shakeC.reset();
	}

	/**
	 * Does nothing unless vibration is enabled in SaveData.
	 */
	public static void vibrate(int duration) {
		if (SaveData.vibrationEnabled) {
			MainMidlet.getInstance().vibrate(duration);
		}
	}

	/**
	 * The event table is checked first, so a missing one fails before any state is reset.
	 */
	public void restartGame() {
		CommonUtil.requireNonNull(SaveData.eventTable, "eventTable");
		resetLevel();
		GameCanvas.getInstance().switchPanel(GameCanvas.PANEL_MAIN_MENU);
		GameScene.resetReady();
	}

	/**
	 * The order matters: show the game panel, drop pending scripts, then reset and load the level.
	 */
	public void levelToGame(int level, int sub) {
		DebugLog.println("levelToGame : (" + level + "," + sub + ")");
		GameCanvas.getInstance().showGamePanel();
		ScriptQueue.getInstance().clearQueue();
		startLevel(level, sub);
	}

	/**
	 * The record flag is set and saved before the player data.
	 */
	public void saveProgress() {
		SaveData.setHasRecord(true);
		SaveData.saveHasRecord();
		SaveData.savePlayerData();
	}

	/**
	 * Does nothing when no actor of that type has that key.
	 */
	public void setStateSprite(int type, int unused, int key, int actionId) {
		GameState state = findState(type, unused, key);
		if (state != null) {
			Sprite sprite = ResourceCache.getTile(5010002);
			sprite.setAction(actionId);
			state.setSprite(sprite);
		}
	}

	public void clearStateSprite(int type, int unused, int key) {
		GameState state = findState(type, unused, key);
		if (state != null) {
			state.setSprite(null);
		}
	}

	/**
	 * Looks up the sprite by type and key through spriteRegistry and casts it to Character; null
	 * when none is found.
	 */
	private GameState findState(int type, int unused, int key) {
		GameState state = null;
		Character obj = (Character) spriteRegistry.findSprite(type, unused, key);
		if (obj != null) {
			state = obj.getState();
		}

		return state;
	}

	public void createPauseMenu() {
		pauseMenu = new ChapterMenuScreen();
	}

	/**
	 * Switch the active screen based on the screen id.
	 */
	public void setScreen(byte screenId) {
		Scene next = null;
		switch (screenId) {
			case 1:
				next = pauseMenu;
				break;
			case 6:
				next = new app.scene.GameScene();
				break;
			case 7:
				next = new app.scene.GameScene();
				break;
			case 20:
				next = new ChapterSelectScreen();
				break;
			case 21:
				next = new ReelScene();
				break;
			case 22:
				next = new UpgradeScreen();
				break;
		}
		pushScreen(next);
	}

	/**
	 * Push the given screen onto the active stack; null is ignored.
	 */
	public void pushScreen(Scene screen) {
		if (screen == null) {
			return;
		}
		// Uses replaceTop, unlike pushTip and pushCardDetail, which call add and keep the current
		// screen below.
		screenStack.replaceTop(screen);
	}

	public void pushTip() {
		screenStack.add(new TransitionScreen((byte) 3));
	}

	/**
	 * Clearing first leaves no other screen beneath the slot machine.
	 */
	public void pushSlotMachine() {
		Scene next = new OneArmBanditScreen(1);
		screenStack.clear();
		screenStack.replaceTop(next);
	}

	/**
	 * Pauses the world held by GameRegistry, which resetLevel keeps equal to gameWorld, and shows
	 * a new menu rather than pauseMenu.
	 */
	public void showPauseMenu() {
		GameRegistry.gameWorld.paused = true;
		screenStack.replaceTop(new ChapterMenuScreen());
	}

	public void pushCardDetail(int card) {
		screenStack.add(new LevelStartScreen(card));
	}

	/**
	 * Level is the chapter index + 1. Sub is ReelScene.selectedPage * 12 + cursor + 1, e.g. page 1,
	 * cursor 3 gives 16. Both are cast to byte.
	 */
	public void startSelectedLevel() {
		GameController.getInstance().screenStack.clear();
		GameController.getInstance().resetLevel();
		GameController.getInstance().levelIndex = (byte) (ChapterSelectScreen.selectedIndex + 1);
		GameController.getInstance().levelSub = (byte) (ReelScene.selectedPage * 12 + ReelScene.cursor + 1);
		GameController.getInstance().screenStack.replaceTop(new app.scene.GameScene());
	}

	public boolean hasScreens() {
		return screenStack.size() > 0;
	}

	public void pushBuildMenu() {
		screenStack.replaceTop(new AttackModeScreen());
	}

	public void pushTowerPanel(Tower tower) {
		screenStack.replaceTop(new StatusScreen(tower));
	}

	/**
	 * The win or lose sound plays once before the result screen replaces the top.
	 */
	public void pushResult(boolean success) {
		if (success) {
			SoundManager.getInstance().playSound("win.wav", 1);
		} else {
			SoundManager.getInstance().playSound("lose.wav", 1);
		}
		screenStack.replaceTop(new StarSelectScreen(success));
	}

	// ==================================================
	private void initSprites() {
		costListener = new IntListener();
		spriteRegistry = new SceneLayer(7);
		spriteRegistry.registerType(9, new Bullet());
		spriteRegistry.registerType(1, new Tower());
		spriteRegistry.registerType(2, new Enemy());
		spriteRegistry.registerType(31, new DoorActor());
		spriteRegistry.registerType(11, new Unit());
		spriteRegistry.registerType(33, new NpcActor());
		spriteRegistry.registerType(34, new EnemyActor());
	}


}
