package game.screen;

import app.graphics.Sprite;
import app.commands.ScriptBuilder;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.ui.page.AttackModeScreen;
import app.ui.render.GameCanvas;
import app.ui.render.ScreenLayout;
import game.GameController;
import game.SaveData;
import game.hud.HudControls;
import game.hud.UiManager;

import javax.microedition.lcdui.Graphics;

//类名:场景
public class GameScene {
    /**
     * Shared by every guide step. When it is null, layouts skip positioning and painting it, and
     * createLayout treats its height as 0.
     */
    private static Sprite overlay;//场景图像
    private static Sprite[] overlayCache = new Sprite[1];
    private static Rect litRegion = new Rect();//可视区域
    private static Rect touchRegion = new Rect();//触摸区域
    private static TextScroller banner;//场景滚动条
    /**
     * True means no guide step is waiting, and render then draws nothing. applyLayout sets it
     * false, and pollInput sets it back only once the expected key or a touch arrives.
     */
    public static boolean ready = true;
    private static int bannerX;//滚动条X坐标
    private static int bannerY;//滚动条Y坐标
    private static int bannerHeight;//滚动条高度
    private static int bannerWidth;//滚动条宽度

    private static Rect regionNone = new Rect(0, 0, 0, 0);
    /**
     * Built once at class load from ScreenLayout, so it keeps whatever clip size was set at that
     * moment.
     */
    private static Rect regionFull = new Rect(0, 0, ScreenLayout.clipWidth, ScreenLayout.clipHeight);
    /**
     * Lit areas for the steps built in startGuide.
     */
    private static Rect regionHome = new Rect(0, 225, 64, 96);
    private static Rect regionCastle = new Rect(176, 128, 64, 96);
    private static Rect regionBuild = new Rect(64, 64, 128, 224);
    private static Rect regionUpgrade = new Rect(0, 64, 176, 256);
    private static Rect regionButton = new Rect(189, 20, 54, 26);
    /**
     * Indexed by slot 11 of a layout packet, so every message index must be within this array.
     * Index 0 is the empty string, for steps with no text.
     */
    private static String[] messages = {"",
            "\\y7这里是我们的家园，被催眠的人们会从这里走出。",
            "\\y7这里是邪恶巫师的城堡，被催眠的人们走到这里就会被杀死。",
            "\\y7这里是剩余的生命数，到0即游戏结束。",
            "\\y7点击确认键建造火焰壶。",
            "\\y7再次点击确认键升级火焰壶。",
            "\\y8暂停状态下按0键恢复游戏。",
            "\\y7时间不多了，去唤醒被催眠的人们吧！"
    };

    public static void setOverlay(Sprite sprite, Sprite sprite1) {
        overlay = sprite;
    }

    /**
     * Builds a layout packet. A null litRect becomes an empty Rect, but touchRect must not be
     * null. The overlay is centred horizontally and lowered by half its first frame's height. For
     * example, clip height 320 and frame height 40 give Y = 160 + 20 = 180.
     */
    public static Cell createLayout(//创建新场景
                                    int keyCode,//按键编号
                                    Rect litRect,//可视区域
                                    Rect touchRect,//触摸区域
                                    int messageIndex //提示消息索引
    ) {
        if (litRect == null) {
            litRect = new Rect();
        }
        Rect overlayRegion = new Rect();
        if (overlay != null) {
            overlayRegion = overlay.getFrameBounds(0);
        }
        return createPacket(
                keyCode,
                litRect.left, litRect.top, litRect.width, litRect.height,
                touchRect.left, touchRect.top, touchRect.width, touchRect.height,
                ScreenLayout.halfClipWidth, ScreenLayout.halfClipHeight + overlayRegion.height / 2,
                messageIndex
        );
    }

    /**
     * A type-81 packet holds twelve ints in a fixed order: key code, lit rect (1-4), touch rect
     * (5-8), overlay position (9-10) and message index (11). applyLayout and pollInput read these
     * slots by index, so the order must not change.
     */
    public static Cell createPacket(
            int keyCode, int litX, int litY, int litWidth, int litHeight, int touchX, int touchY, int touchWidth,
            int touchHeight, int overlayX, int overlayY, int messageIndex) {
        Cell packet = new Cell(81);
        packet.values = new int[12];
        packet.values[0] = keyCode;
        packet.values[1] = litX;
        packet.values[2] = litY;
        packet.values[3] = litWidth;
        packet.values[4] = litHeight;
        packet.values[5] = touchX;
        packet.values[6] = touchY;
        packet.values[7] = touchWidth;
        packet.values[8] = touchHeight;
        packet.values[9] = overlayX;
        packet.values[10] = overlayY;
        packet.values[11] = messageIndex;
        return packet;
    }

    /**
     * Builds a new TextScroller every time so the message restarts from the beginning.
     */
    public static void applyLayout(Cell packet) {
        litRegion.setBounds(packet.values[1], packet.values[2], packet.values[3], packet.values[4]);
        touchRegion.setBounds(packet.values[5], packet.values[6], packet.values[7], packet.values[8]);
        if (overlay != null) {
            overlay.setAction(mapOverlayAction(packet.values[0]));
            overlay.setPosition(packet.values[9], packet.values[10]);
        }
        // Must run after litRegion is set, because the banner is placed around it.
        computeBannerPosition();
        banner = new TextScroller(bannerWidth, bannerHeight);
        banner.setText(messages[packet.values[11]]);
        ready = false;
    }

    /**
     * Tries the space below the lit area first, then the space above it, each with 60 px and then
     * 40 px. Otherwise it centres a 60 px banner on the screen. For example, with clip height 320
     * and a lit area from 64 to 320, nothing is free below. The top gap of 64 is at least 60, so
     * bannerY = (64 - 60) / 2 = 2.
     */
    private static void computeBannerPosition() {
        //在可视区域下方或上方放置滚动条
        int h = 60;//设置滚动条高度
        int minHeight = 40;//设置滚动条最小高度
        Rect rect = litRegion;
        bannerX = 8;
        bannerWidth = ScreenLayout.clipWidth - bannerX * 2;
        if (rect == null) {//无可视区域
            bannerHeight = h;
            bannerY = (ScreenLayout.clipHeight - h) / 2;
        }
        int top = rect.top;//可视区域顶部
        int bottom = rect.top + rect.height;//可视区域底部
        int freeHeight = ScreenLayout.clipHeight - bottom;//空闲高度
        if (freeHeight >= h) {//空闲高度足够，居中
            bannerY = bottom + ((freeHeight - h) / 2);
            bannerHeight = h;
            return;
        }
        if (freeHeight >= minHeight) {//空闲高度非足够，但可容纳最小高度
            bannerY = bottom + (freeHeight - minHeight) / 2;
            bannerHeight = minHeight;
            return;
        }
        //空闲高度非足够，无法容纳最小高度，只能转移到可视区域上方
        if (top >= h) {
            bannerY = (top - h) / 2;
            bannerHeight = h;
        } else if (top >= minHeight) {
            bannerY = (top - minHeight) / 2;
            bannerHeight = minHeight;
        } else {//实在没办法
            bannerHeight = h;
            bannerY = (ScreenLayout.clipHeight - h) / 2;
        }
    }

    /**
     * The step passes on the mapped key, on any key when the mask is -1, or on a touch inside
     * touchRegion.
     */
    public static boolean pollInput(Cell packet) {
        boolean passed = false;
        long mask = mapEventMask(packet.values[0]);
        // && binds tighter than ||, so hasPrevPressed counts only for the -1 mask.
        if (GameCanvas.buttonPanel.wasPressed(mask) || mask == -1L && GameCanvas.buttonPanel.hasPrevPressed()) {
            passed = true;
        }
        if (GameCanvas.touchTracker.handleKey(touchRegion, 0)) {
            passed = true;
        }
        banner.tick();
        ready = passed;
        // Clearing keys and touches while the guide waits keeps the game underneath from reacting
        // to them.
        if (!ready) {//等待期间吞掉输入
            GameCanvas.buttonPanel.consume();
            GameCanvas.touchTracker.consume();
            HudControls.refreshButtons();
        }
        return passed;
    }

    /**
     * Event 901 marks the guide as played. Once it is in eventTable, this returns false without
     * building a script.
     */
    public static boolean startGuide() {//开始游戏引导，只播放一次
        if (SaveData.eventTable.contains(901)) {
            return false;
        }
        ScriptBuilder builder = ScriptBuilder.getInstance();
        builder.begin(30);
        Rect lit = new Rect();
        Rect touch = new Rect();
        builder.append(GameController.getInstance().commandExecutor.createDelay(30));
        lit.copyFrom(regionHome);
        touch.copyFrom(regionFull);
        builder.addGuideStep(10, lit, touch, 1);
        builder.append(GameController.getInstance().commandExecutor.createMove(320, 320, 8));
        lit.copyFrom(regionCastle);
        touch.copyFrom(regionFull);
        builder.addGuideStep(10, lit, touch, 2);
        builder.append(GameController.getInstance().commandExecutor.createMove(0, 320, 8));
        // This step passes a fresh Rect for the lit area and reuses touch, which still holds
        // regionFull.
        builder.addGuideStep(10, new Rect(0, 0, 70, 33), touch, 3);
        lit.copyFrom(regionBuild);
        touch.copyFrom(regionFull);
        builder.addGuideAction(1);
        builder.addGuideStep(10, lit, touch, 4);
        lit.copyFrom(regionUpgrade);
        touch.copyFrom(regionFull);
        builder.addGuideAction(2);
        builder.addGuideStep(10, lit, touch, 5);
        lit.copyFrom(regionButton);
        touch.copyFrom(regionFull);
        builder.addGuideStep(0, lit, touch, 6);
        lit.copyFrom(regionNone);
        touch.copyFrom(regionFull);
        builder.addGuideStep(10, lit, touch, 7);
        builder.addGuideAction(3);
        // The script ends with flag 901, the same flag that isGuidePlayed and the check above
        // test.
        builder.addEventFlag(901);
        builder.finish();//结束脚本
        return true;
    }

    /**
     * A type-83 packet carrying one flag. saveFlag adds that flag to eventTable.
     */
    public static Cell createFlagPacket(int flag) {
        Cell packet = new Cell(83);
        packet.immediate = true;
        packet.values = new int[1];
        packet.values[0] = flag;
        return packet;
    }

    public static void saveFlag(Cell event) {
        int flag = event.values[0];
        SaveData.eventTable.add(flag);
        CommonUtil.saveObject(SaveData.eventTable, "eventTable");
    }

    /**
     * Shades everything outside litRegion as four strips: left, right, above and below. An empty
     * litRegion shades the whole screen. The overlay advances one frame on each call.
     */
    public static void render(Graphics g) {
        if (ready) {
            return;
        }
        int color = 0;
        int shade = 50;
        if (litRegion.equals(regionNone)) {
            UiManager.drawBlock(g, 0, 0, ScreenLayout.clipWidth, ScreenLayout.clipHeight, color, shade, true);
        } else {
            UiManager.drawBlock(g, 0, 0, litRegion.left, ScreenLayout.clipHeight, color, shade, true);
            UiManager.drawBlock(g,//可视区域右侧
                    litRegion.left + litRegion.width, 0,//左上角坐标
                    ScreenLayout.clipWidth - (litRegion.left + litRegion.width), ScreenLayout.clipHeight,//宽度和高度
                    color, shade, true);
            UiManager.drawBlock(g, litRegion.left, 0, litRegion.width, litRegion.top, color, shade, true);
            UiManager.drawBlock(g, litRegion.left, litRegion.top + litRegion.height, litRegion.width, ScreenLayout.clipHeight - (litRegion.top + litRegion.height), color, shade, true);
        }

        if (overlay != null) {
            overlay.paint(g);
            overlay.update();
        }
        if (banner != null) {
            banner.paint(g, bannerX, bannerY, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Maps the key code in packet slot 0 to a KeyCodes mask. 99 means any key, and unlisted codes
     * give 0. Codes 5 and 10 both map to fire/5, and 21 accepts up, down or fire.
     */
    private static long mapEventMask(int keyCode) {
        long mask = 0;
        switch (keyCode) {
            case 0:
                mask = KeyCodes.key0;
                break;
            case 1:
                mask = KeyCodes.key1;
                break;
            case 11:
                mask = KeyCodes.gameBOrC;
                break;
            case 2:
                mask = KeyCodes.upOrKey2;
                break;
            case 3:
                mask = KeyCodes.key3;
                break;
            case 4:
                mask = KeyCodes.leftOrKey4;
                break;
            case 5:
                mask = KeyCodes.fireOrKey5;
                break;
            case 6:
                mask = KeyCodes.rightOrKey6;
                break;
            case 7:
                mask = KeyCodes.key7;
                break;
            case 8:
                mask = KeyCodes.downOrKey8;
                break;
            case 9:
                mask = KeyCodes.key9;
                break;
            case 10:
                mask = KeyCodes.fireOrKey5;
                break;
            case 21:
                mask = KeyCodes.upOrKey2 | KeyCodes.downOrKey8 | KeyCodes.fireOrKey5;
                break;
            case 99:
                mask = -1L;//任意键
                break;
            default:
                break;
        }
        return mask;
    }

    /**
     * Maps direction codes 2, 4, 6 and 8 to overlay actions 0-3, and 5 to action 4. Code 0 gives
     * 5, and unlisted codes give 0, the same as code 2.
     */
    private static int mapOverlayAction(int keyCode) {
        int action = 0;
        switch (keyCode) {
            case 0:
                action = 5;
                break;
            case 2:
                action = 0;
                break;
            case 4:
                action = 1;
                break;
            case 6:
                action = 2;
                break;
            case 8:
                action = 3;
                break;
            case 5:
                action = 4;
                break;
        }
        return action;
    }

    /**
     * A type-82 packet holding one action code for runCommand.
     */
    public static Cell createCommand(int action) {
        Cell packet = new Cell(82);
        packet.values = new int[1];
        packet.values[0] = action;
        return packet;
    }

    /**
     * Action 1 puts the gameWorld cursor on column 6, row 14, then casts the head of screenStack
     * to AttackModeScreen, so that screen must be at the front after pushBuildMenu. Action 2 resets
     * the world and 3 unpauses it. Other codes do nothing.
     */
    public static void runCommand(Cell command) {
        switch (command.values[0]) {
            case 1:
                GameRegistry.gameWorld.cursorX = 6;
                GameRegistry.gameWorld.cursorY = 14;
                GameController.getInstance().pushBuildMenu();
                ((AttackModeScreen) GameController.getInstance().screenStack.peek()).resetSelection();
                break;
            case 2:
                GameRegistry.gameWorld.reset();
                break;
            case 3:
                GameRegistry.gameWorld.paused = false;
                break;
        }
    }

    public static boolean pollCommand(Cell event) {
        boolean done = true;
        switch (event.values[0]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 5:
            case 6:
            case 9:
            case 10:
                done = true;
                break;
        }
        // Refreshes the HUD buttons on every call, whatever the code.
        HudControls.refreshButtons();
        return done;
    }

    public static void resetReady() {
        ready = true;
    }

    /**
     * Tests the same flag 901 that startGuide checks.
     */
    public static boolean isGuidePlayed() {
        if (SaveData.eventTable.contains(901)) {
            return true;
        }
        return false;
    }
}
