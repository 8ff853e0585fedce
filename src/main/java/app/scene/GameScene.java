/*
 * Shows a loading screen that spreads level setup over ten update calls, one stage per call from 0
 * to 90. Meanwhile paint draws a background, a progress bar filled in proportion to the stage, and
 * a random tip. At stage 100 it blinks a prompt and waits for a key or touch, then switches the
 * controller to state 2, drops its images and may start the guide. onEnter must run first because
 * it resets the stage, builds the tip and clears finished.
 */
package app.scene;

import app.battle.Bullet;
import app.commands.ScriptQueue;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.media.CommonUtil;
import app.screen2.Scene;
import app.graphics.Sprite;
import app.text.TextLines;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;

import game.GameController;
import game.GameText;
import game.ResourceCache;
import game.Settings;
import game.hud.UiManager;
import game.ui.overlay.Dialogue;
import game.ui.overlay.OverlayManager;

import javax.microedition.lcdui.Graphics;

public class GameScene implements Scene {
    /**
     * True until onEnter runs and again once the player leaves, so isDone reports true outside
     * loading.
     */
    private boolean finished = true;
    /**
     * Steps by 10 from 0 to 100. A byte holds up to 127, so 100 fits.
     */
    private byte stage;
    private TextLines tipText;
    private Sprite progressBar;
    private Sprite background;
    private Sprite extraView;

    @Override
    public void onEnter() {
        // Temporary cache entries and queued scripts are cleared, and a collection is requested,
        // before loading begins.
        ResourceCache.clearTemp();
        ScriptQueue.getInstance().clearQueue();
        System.gc();
        stage = 0;
        Rect rec = new Rect(10, 40, ScreenLayout.clipWidth - 20, 90);
        int r = CommonUtil.randomInt(0, GameText.itemTips.length);
        this.tipText = UiManager.createLines(GameText.itemTips[r], rec, (byte) 5);
        this.finished = false;
    }

    @Override
    public void update() {
        GameController controller = GameController.getInstance();
        // Each update call below 100 runs one stage and then adds 10. At 100 loading is done and
        // the scene waits for input.
        if (stage != 100) {
            switch (stage) {
                case 0:
                    new Bullet();
                    // Sets background and progressBar, which paint needs from the first stage on.
                    loadResources();
                    // Tower levels are reloaded and bought upgrades are applied to them on each
                    // entry to this scene.
                    loadTowerData();
                    break;
                case 10:
                    ResourceCache.loadImages("/r7", new int[]{707001, 707002, 707003, 707004, 707005, 707006}, null, false);
                    ResourceCache.loadImages("/r6", new int[]{601001, 601002, 601003, 601004, 601005, 602001, 602002, 602003, 602005, 603001, 603002, 603003, 603005}, null, false);
                    OverlayManager.getInstance().loadResources();
                    onReady();
                    ResourceCache.loadImages("/r12", new int[]{1205001, 1208001, 1208002, 1208003, 1270001, 1270002, 1211001, 1211002, 1211003}, null, false);
                    break;
                case 20:
                    controller.loadLevelConfig();
                    ResourceCache.loadImages("/r2", new int[]{200003, 200009}, null, false);
                    ResourceCache.loadImages("/r2", new int[]{202002, 202003, 202004, 202005, 202006, 202007}, null, false);
                    break;
                case 30:
                    controller.updateComponents();
                    controller.loadMapTiles();
                    GameRegistry.enemySpawner.loadSchedule(GameController.getInstance().levelIndex, GameController.getInstance().levelSub);
                    GameRegistry.enemySpawner.loadPath(GameController.getInstance().levelIndex, GameController.getInstance().levelSub);
                    ResourceCache.loadImages("/r12", new int[]{1206003}, null, false);
                    break;
                case 40:
                    ResourceCache.loadImages("/r12", new int[]{1209003, 1209004, 1209005}, null, false);
                    ResourceCache.loadImages("/r12", new int[]{1210001}, null, false);
                    ResourceCache.loadImages("/r2", new int[]{202004, 202006}, null, false);
                    break;
                case 50:
                    controller.loadTrapImages();
                    controller.dialogue = new Dialogue();
                    break;
                case 60:
                    ResourceCache.loadImages("/r14", new int[]{1400001, 1400002, 1400005, 1401001}, null, false);
                    controller.applyLevelData();
                    break;
                case 70:
                    // Runs after stage 50's loadTrapImages, so the trap objects get their sprites
                    // from the images loaded there.
                    GameController.spriteRegistry.attachSprites(GameController.trapIds);
                    ResourceCache.loadImages("/r10", new int[]{1001001, 1001002, 1001003, 1001004, 1001005, 1001006, 1001007, 1001008, 1002001, 1002002, 1003001, 1003002, 1003003, 1003004, 1003006, 1003007, 1003008, 1004001, 1005001}, null, false);
                    break;
                case 80:
                    controller.settings = new Settings();
                    controller.settings.onUpdate();
                    GameController.getInstance().gameWorld.reset();
                    break;

                case 90:
                    controller.loadTalkPanel();
                    GameRegistry.gameWorld.initPanels();
                    break;
            }

            // After stage 90 this gives 100, which stops the stages.
            stage = (byte) (stage + 10);
        } else if (game.GameCanvas.buttonPanel.hasPrevPressed() || game.GameCanvas.isTouchTriggered(game.GameCanvas.screenArea, 0)) {
            this.finished = true;
            controller.changeState((byte) 2);
            unloadResources();
            // startGuide is called only on level 1, sub 1, and only if the guide has not been
            // played.
            if (!game.screen.GameScene.isGuidePlayed() && GameController.getInstance().levelSub == 1 && GameController.getInstance().levelIndex == 1) {
                game.screen.GameScene.startGuide();
            }
        }

    }

    @Override
    public void paint(Graphics g) {
        Painter.clearScreen(g);
        if (this.background != null) {
            this.background.draw(g, 0, 0, 0, 0);
        }

        if (this.progressBar != null) {
            this.progressBar.draw(g, 0, 0, ScreenLayout.halfClipWidth, 240);
            // getFrameBounds gives a new Rect on each call; it becomes the clip for the filled
            // part.
            Rect rec = this.progressBar.getFrameBounds(1);
            // Centers the full frame width before the width is scaled, so the fill starts at the
            // bar's left edge.
            rec.left = (ScreenLayout.clipWidth - rec.width) / 2;
            rec.top = 0;
            // Only the fill width scales with stage: a frame 200 wide at stage 40 gives a clip 80
            // wide, growing right from the bar's left edge.
            rec.width = rec.width * stage / 100;
            rec.height = ScreenLayout.clipHeight;
            // The clip is pushed and popped so later drawing, such as the tip text, is not cut to
            // the bar.
            Painter.pushClip(g);
            Painter.applyClip(g, rec);
            this.progressBar.draw(g, 1, 0, ScreenLayout.halfClipWidth, 240);
            Painter.popClip(g);
        }

        if (stage >= 100) {
            UiManager txt = UiManager.getInstance();
            // tick is called on each paint while waiting, which advances the blink for the prompt.
            txt.tick();
            if (txt.isBlinkOn()) {
                g.setColor(6093311);
                // Anchor 17 is HCENTER | TOP, which centers the prompt on the screen's horizontal
                // middle, 60 pixels above the bottom.
                g.drawString("按任意键继续", ScreenLayout.halfClipWidth, ScreenLayout.clipHeight - 60, 17);
            }
        }

        // Drawn last so the tip sits on top of the background and the bar.
        UiManager.drawText(g, this.tipText, 10, 40);
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public boolean isDone() {
        return this.finished;
    }

    private void loadResources() {
        ResourceCache.loadImage("/r2", 200001, null, false);
        // The tile is read back right after its image loads, so background is set during the first
        // stage.
        background = ResourceCache.getTile(200001);
        this.progressBar = ResourceCache.loadTile("/r2", 201002);
    }

    private void onReady() {
    }

    private void unloadResources() {
        background = null;
        progressBar = null;
        extraView = null;
        ResourceCache.remove(200001);
    }

    private void loadTowerData() {
        GameRegistry.towerTypes.loadTowerLevels("towerData.std");
        GameRegistry.towerTypes.applyUpgrades();
    }
}
