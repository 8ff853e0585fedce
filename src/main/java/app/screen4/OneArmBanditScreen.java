/*
 * Runs a slot-machine mini game as a state machine: the panel slides in, each fire-key press or
 * tap on the lever area uses one of spinsLeft spins, three reels spin for spinSeconds, and when
 * spins run out the panel slides down and the round score is added to GameWorld.totalScore.
 * rollResult fixes the outcome when spinning begins, advanceReel then steers each reel until it
 * shows that outcome, and setState applies the score, sounds, lamp and bonus effects of each
 * transition. All drawing is offset by slideY and placed relative to the static originX/originY.
 * onEnter loads the sprites and computes that origin, so it runs before paint or update.
 */
package app.screen4;

import app.game.GameRegistry;
import app.game.GameWorld;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.media.DebugLog;
import app.save.ItemData;
import app.save.UpgradeData;
import app.ui.CursorRenderer;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;
import game.GameController;
import game.GameCanvas;
import game.ResourceCache;
import game.SoundManager;
import game.hud.HudControls;
import app.screen2.Scene;

import javax.microedition.lcdui.Graphics;

/** 老虎机小游戏 */
public class OneArmBanditScreen implements Scene {
    private boolean finished;
    /**
     * Current state, one of the state constants below; it is assigned only in setState, so each
     * transition's entry actions always run.
     */
    private byte state;
    private Sprite header;
    private Sprite spinButton;
    private Sprite symbolSheet;
    private Sprite footer;
    private Sprite indicator;
    private Sprite lever;
    private Sprite[] lamps;
    private final byte stateIdle = 0;
    private final byte stateSpinStart = 1;
    private final byte stateSpinning = 2;
    private final byte stateStopping = 3;
    private final byte stateExit = 4;
    private final byte stateEnter = 5;
    private final byte stateOutOfSpins = 6;
    private final byte codeTwoAlt = 2;
    private final byte codeZero = 0;
    private final byte codeOne = 1;
    private final byte codeTwo = 2;
    private final byte codeOneAlt = 1;
    private final byte codeZeroAlt = 0;
    /**
     * Each entry is a symbolSheet frame, and a reel's middle row shows strip[reelPositions[reel]].
     * Every strip holds 0, 2, 4 and 6 once, and the high strips add 8, the only symbol result 4
     * stops on.
     */
    private final byte[][] reelStripsHigh = new byte[][]{{4, 6, 0, 2, 8}, {2, 0, 4, 6, 8}, {6, 2, 0, 4, 8}};
    private final byte[][] reelStripsLow = new byte[][]{{4, 6, 0, 2}, {2, 0, 4, 6}, {6, 2, 0, 4}};
    /**
     * Points at one of the two strip tables, chosen in initReelStrips; drawReels, drawLever and
     * advanceReel all index it.
     */
    private byte[][] activeStrips;
    private int[] reelSpeeds;
    private final byte noReel = -1;
    private final byte reelZero = 0;
    private final byte reelOne = 1;
    private final byte reelTwo = 2;
    private final byte reelThree = 3;
    private final byte reelFour = 4;
    private final byte reelFive = 5;
    /**
     * Outcome of the current spin: -1 for a loss, 0..4 for symbol 2 * result on every reel, and 5
     * before the first spin of a visit.
     */
    private byte resultSymbol;
    /**
     * Entry 0 is the loss share and the following entries are results 0, 1, 2 and so on; only the
     * high table has a share for result 4, and both tables sum to 100.
     */
    private final int[] highPayWeights = new int[]{30, 17, 17, 17, 17, 2};
    private final int[] lowPayWeights = new int[]{32, 17, 17, 17, 17};
    /**
     * Index into each reel's strip of the symbol in the middle row; reels 0 and 2 step forward,
     * reel 1 steps backward.
     */
    private byte[] reelPositions;
    /**
     * Lit flags for lamps 0..3 from ItemData; a lamp lights the first time its matching result
     * comes up.
     */
    private boolean[] lampsLit;
    /**
     * Touch area of the spin control, the same 50x71 box drawSpinButton outlines when slideY is 0.
     */
    private Rect hitArea;
    /**
     * Vertical offset added to every drawn y: it rises from -120 to 0 on entry, and from 0 to past
     * 800 once spins run out.
     */
    private int slideY;
    /** 原点 X */
    private static int originX;
    /** 原点 Y */
    private static int originY;
    /**
     * Spin length in seconds, drawn once in onEnter and kept for every spin of the visit; its last
     * 3 seconds run at half the step rate.
     */
    private int spinSeconds;
    /**
     * Time in milliseconds when the current spin began; set on entering stateSpinning and reset to
     * 0 when all reels stop.
     */
    private long spinStartTime;
    /**
     * Frames since the spin or stop phase began: its parity gates reel steps, and multiples of 3
     * make the indicator blink.
     */
    private int frameCounter;
    private boolean debugHighlight = false;

    /**
     * Spins remaining, set by the constructor; each started spin takes one, and a trigger at 0 or
     * below ends the round.
     */
    private int spinsLeft;


    public OneArmBanditScreen(int spinCounter) {
        this.spinsLeft = spinCounter;
    }

    /**
     * The switch has only a default branch, so every state draws every part; later calls paint
     * over earlier ones, which leaves the indicator on top.
     */
    public void paint(Graphics g) {
        switch (this.state) {
            default:
                drawHeader(g);
                drawSpinButton(g);
                drawLamps(g);
                drawReels(g);
                drawLever(g);
                drawFooter(g);
                drawIndicator(g);
        }
    }

    private void drawHeader(Graphics g) {
        Rect bounds = this.header.getFrameBounds(0);
              int x = originX;
              // Header and footer both take their y from the header frame height, so both are
              // drawn at the same anchor point.
              int y = this.slideY + originY + bounds.getHeight();
        this.header.draw(g, 0, 0, x, y);
    }

    private void drawSpinButton(Graphics g) {
        if (this.spinButton != null) {
                               int x = originX + 125;
                               int y = this.slideY + originY + 115;
            this.spinButton.draw(g, x, y);
            int w = 50;
            int h = 71;
            // The cursor box sits above the button anchor (y - h), and at slideY 0 it matches
            // hitArea built in onEnter.
            CursorRenderer.drawCursor(g, x - 2,y - h, w, h);
        }
    }

    private void drawLamps(Graphics g) {
                        int x = originX + 28;
                        int y = this.slideY + originY + 174;
        int[][] lampCoordinates = new int[][]{{x, y}, {x + 41, y - 3}, {x + 81, y - 2}, {x + 120, y - 1}};
        // lampsLit must not be longer than the four lamps and coordinate pairs.
        for (int lampIndex = 0; lampIndex < this.lampsLit.length; lampIndex++) {
            if (this.lampsLit[lampIndex]) {
                // A lit lamp draws its animated sprite plus sheet frame 2 * i, the same frame the
                // reels show for result i; an unlit lamp uses frame 2 * i + 1.
                this.lamps[lampIndex].draw(g, x - 14 + lampIndex * 40, y + 3);
                this.symbolSheet.draw(g, 0 + lampIndex * 2, 0, lampCoordinates[lampIndex][0], lampCoordinates[lampIndex][1]);
            } else {
                this.symbolSheet.draw(g, 1 + lampIndex * 2, 0, lampCoordinates[lampIndex][0], lampCoordinates[lampIndex][1]);
            }
        }
    }
    private void drawReels(Graphics g) {
        for (int reelIndex = 0; reelIndex < 3; reelIndex++) {
                     int x = originX + 22 + reelIndex * 40;
            // 上一格、当前格、下一格
            int[] indexTop = new int[]{this.reelPositions[reelIndex] - 1,
                                                                    this.reelPositions[reelIndex],
                                                        this.reelPositions[reelIndex] + 1 };
            // The neighbours wrap around the strip: on a 4-symbol strip, position 0 shows rows 3,
            // 0, 1 and position 3 shows rows 2, 3, 0.
            if (indexTop[0] < 0) {
                indexTop[0] = this.activeStrips[reelIndex].length - 1; //卷轴的最后一个
            }
            if (indexTop[2] == this.activeStrips[reelIndex].length) {
                indexTop[2] = 0;
            }
            for (int topIndex = 0; topIndex < indexTop.length; topIndex++) {
                int y = this.slideY + originY + 41 + topIndex * 40;
                // Each symbol is clipped to a 32x84 window around its reel, and the clip is
                // restored after each draw so later drawing is not cut off.
                Painter.pushClip(g);
                if (this.debugHighlight) {
                    Rect clip = new Rect(x - 15, this.slideY + originY + 30, 32, 84);
                    g.setColor(16711680);
                    Painter.drawClipRect(g, clip);
                }
                Painter.setClipRect(g, x - 15, this.slideY + originY + 30, 32, 84);
                this.symbolSheet.draw(g, this.activeStrips[reelIndex][indexTop[topIndex]], 0, x, y);
                Painter.popClip(g);
            }
        }
    }
    private void drawFooter(Graphics g) {
        Rect bounds = this.header.getFrameBounds(0);
              int x = originX;
              int y = this.slideY + originY + bounds.getHeight();

        this.footer.draw(g, 0, 0, x, y);
    }
    private void drawIndicator(Graphics g) {
                        int x = originX + 62;
                        int y = this.slideY + originY + 22;
        int frame = -1;
        // Maps resultSymbol to an indicator frame: -1 to 5, 0 to 0, 1 to 3, 2 to 2, 3 to 1 and 4
        // to 4; 5 matches no case and draws nothing.
        switch (this.resultSymbol) {
            case -1:
                frame = 5;
                break;
            case 0:
                frame = 0;
                break;
            case 1:
                frame = 3;
                break;
            case 2:
                frame = 2;
                break;
            case 3:
                frame = 1;
                break;
            case 4:
                frame = 4;
                break;
            default:
                break;
        }
        if (frame != -1) {
            // It shows steadily while idle and only on every third frame while stopping, which
            // makes it blink; other states hide it.
            if (this.state == stateIdle) {
                this.indicator.draw(g, frame, 0, x, y);
            } else if (this.state == stateStopping && this.frameCounter % 3 == 0) {
                this.indicator.draw(g, frame, 0, x, y);
            }
        }
    }

    private void drawLever(Graphics g) {
        int x = originX + 148;
        int y = this.slideY + originY + 34;
        if (this.state == stateSpinning || this.state == stateStopping) {
            this.lever.draw(g, x - 14, y + 5);
        }
        // Reel 0's middle symbol is repeated at the lever, except before the first spin (5) and in
        // idle after a loss (-1); e.g. idle after result 2 shows frame 4.
        if (this.resultSymbol != 5 && (this.state != stateIdle || this.resultSymbol != -1)) {
            this.symbolSheet.draw(g, this.activeStrips[0][this.reelPositions[0]], 0, x, y);
        }
    }

    public void onEnter() {
        this.header = ResourceCache.getTile(202002);
        this.spinButton = ResourceCache.getTile(202003);
        this.symbolSheet = ResourceCache.getTile(202004);
        this.footer = ResourceCache.getTile(202005);
        this.indicator = ResourceCache.getTile(202006);
        this.lever = ResourceCache.getTile(202007);

        // Every lamp takes the same tile id as the lever and is set to action 2, the action
        // setState(stateIdle) also restores.
        this.lamps = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            this.lamps[i] = ResourceCache.getTile(202007);
            this.lamps[i].setAction(2);
        }
        loadLitLamps();
        initReelStrips();
        initReelSpeeds();
        this.spinSeconds = CommonUtil.randomInt(7, 11);
        this.spinStartTime = 0L;
        this.resultSymbol = 5; //reelFive = 5;
        /********************* 初始数据结束************************/
        Rect bounds = this.header.getFrameBounds(0);
        // Centres the header frame in the clip area; all drawing and the hit area are placed
        // relative to this origin.
        originX = (ScreenLayout.clipWidth - bounds.width) / 2;
        originY = (ScreenLayout.clipHeight - bounds.height) / 2;
        int w = 50;
        int h = 71;
        // This is drawSpinButton's cursor box at slideY 0: x = originX + 123, y = originY + 115 -
        // 71 = originY + 44.
        int x = originX
                 + 125
                    - 2;
                    int y = originY
                 + 115
                      - h;
        this.hitArea = new Rect(x, y, w, h);
        setState(stateEnter);
        this.finished = false;
    }

    public boolean isBlocking() {
        return true;
    }

    public boolean isDone() {
        return this.finished;
    }

    public void update() {
        switch (this.state) {
            case stateEnter:
                // The panel slides down 43 per frame: -120, -77, -34, 9. On the next update slideY
                // is above 0, and setState(stateIdle) snaps it to 0.
                if (this.slideY > 0) {
                    setState(stateIdle);
                } else { //this.slideY <= 0
                    this.slideY += 43;
                }
                break;
            case stateOutOfSpins:
                // The panel slides down 70 per frame from 0; after 12 steps slideY is 840, and the
                // following update moves to stateExit.
                if (this.slideY > 800) {
                    setState(stateExit);
                } else { //this.slideY <= 800
                    this.slideY += 70;
                }
                break;
            default:
                // updateState handles the key first, so if the key starts a spin the state is no
                // longer idle and updateIdle ignores a tap in the same frame.
                updateSprites();
                updateState();
                updateIdle();
                break;
        }

        // Runs on every update in every state, including the slide-in and slide-out.
        GameCanvas.buttonPanel.consume();
        GameCanvas.touchTracker.consume();
        HudControls.refreshButtons();
    }

    private void updateSprites() {
        if (this.spinButton != null) {
            this.spinButton.update();
        }

        // The lever animates only while the reels spin or stop, the same states in which drawLever
        // shows it.
        if (this.state == stateSpinning || this.state == stateStopping) {
            if (this.lever != null) {
                this.lever.update();
            }
        }

        for (int i = 0; i < 4; i++) {
            this.lamps[i].update();
        }
    }
    private void updateState() {
        switch (this.state) {
            case stateIdle:
                this.frameCounter = 0;
                // This is the key path for starting a spin; updateIdle is the touch path and
                // follows the same rules.
                if (GameCanvas.buttonPanel.wasPressed(KeyCodes.fireOrKey5)) {
                    if (this.spinsLeft <= 0) {
                        setState(stateOutOfSpins);
                    } else {
                        spinsLeft--;
                        SoundManager.getInstance().playSound("laohujixuanzhuan.wav", 1);
                        setState(stateSpinStart);
                    }
                }
                break;
            case stateSpinStart:
                // The reels wait until the button's press animation, started by
                // setState(stateSpinStart), finishes.
                if (this.spinButton.isFinished()) {
                    setState(stateSpinning);
                }
                break;
            case stateSpinning: {
                this.frameCounter++;
                // Until spinSeconds have passed, every reel steps freely. After that each reel
                // steps until advanceReel reports it is on target, and the state changes only on a
                // frame where all three report stopped.
                if (System.currentTimeMillis() - this.spinStartTime <= this.spinSeconds * 1000) {
                    for (int i = 0; i < this.activeStrips.length; i++) {
                        advanceReel(i, false);
                    }
                } else {
                    boolean stopped = true;
                    for (int i = 0; i < this.activeStrips.length; i++) {
                        if (!advanceReel(i, true)) {
                            stopped = false;
                        }
                    }
                    if (stopped) {
                        setState(stateStopping);
                        // Clearing frameCounter restarts the blink count for the stopping phase.
                        this.spinStartTime = 0L;
                        this.frameCounter = 0;
                    }
                }
                break;
            }
            case stateStopping:
                this.frameCounter++;
                // Results 0..3 stay here until that result's lamp animation finishes; -1 and 4 go
                // straight to idle, where setState scores a win or plays the loss sound.
                if (this.resultSymbol == 0 || this.resultSymbol == 1 || this.resultSymbol == 2 || this.resultSymbol == 3) { //reelZero reelOne reelTwo reelThree
                    if (this.lamps[this.resultSymbol].isFinished()) {
                        setState(stateIdle);
                    }
                } else {
                    setState(stateIdle);
                }
                break;
            default:
        }
    }

    /** 处理空闲态下的触屏点击 (stateIdle=0) */
    private void updateIdle() {
        switch (this.state) {
            case stateIdle:
                if (GameCanvas.isTouchTriggered(this.hitArea, 0)) { //点击老虎机的摇臂
                    if (this.spinsLeft <= 0) {
                        setState(stateOutOfSpins);
                    } else {
                        SoundManager.getInstance().playSound("laohujixuanzhuan.wav", 1);
                        spinsLeft--;
                        setState(stateSpinStart);
                    }
                }
                break;
            default:
        }
    }

    private void setState(byte nextState) {
        switch (nextState) {
            case stateIdle:
                // A result 0..4 adds 100 to the score and plays the win sound, and -1 plays the
                // loss sound. 5 is the slide-in before any spin, which scores nothing.
                if (this.resultSymbol != -1 && this.resultSymbol != 5) {
                    GameRegistry.gameWorld.score += 100;
                    SoundManager.getInstance().playSound("laohujihuode.wav", 1);
                } else if (this.resultSymbol == -1) {
                    SoundManager.getInstance().playSound("laohujiweihuode.wav", 1);
                }
                // Entering idle always resets slideY to 0 and returns the button and all four
                // lamps to action 2.
                this.slideY = 0;
                this.spinButton.setAction(2);
                for (int i = 0; i < 4; i++) {
                    this.lamps[i].setAction(2);
                }
                break;
            case stateSpinStart:
                this.spinButton.setAction(0);
                break;
            case stateSpinning:
                this.spinButton.setAction(1);
                this.lever.setAction(2);
                // The outcome is fixed here, before advanceReel's stop phase reads it.
                rollResult();
                // Both updateState and advanceReel measure the spin's elapsed time from this
                // value.
                this.spinStartTime = System.currentTimeMillis();
                break;
            case stateStopping:
                // For results 0..3 the matching lamp animates and is held. Result 4 has no lamp
                // and reaches lightLamp only to set the bonus flag.
                if (this.resultSymbol != -1) { //noReel = -1
                    this.lever.setAction(1);
                    if (this.resultSymbol != 4) { // reelFour = 4
                        this.lamps[this.resultSymbol].setAction(0);
                    }
                    lightLamp(this.resultSymbol);
                }
                break;
            case stateExit:
                // Adds the round score into GameWorld.totalScore, then shows the result of the won
                // level before finishing.
                DebugLog.println(new StringBuffer().append("OneArmBanditFlow -- STATE_EXIT (Game Score : ").append(GameRegistry.gameWorld.score).append(")").toString());
                GameWorld.totalScore += GameRegistry.gameWorld.score;
                DebugLog.print(new StringBuffer().append("Total Score : ").append(GameWorld.totalScore).toString());
                GameController.getInstance().pushResult(true);
                this.finished = true;
                break;
            case stateEnter:
                this.slideY = -120;
                break;
            case stateOutOfSpins:
                // The slide-out starts from the resting position.
                this.slideY = 0;
                break;
            default:
        }
        this.state = nextState;
    }

    /** 从存档读取四个灯的点亮状态 */
    private void loadLitLamps() {
        // Keeps the array that ItemData returns; lightLamp writes flags both into it and through
        // setItemFlag.
        this.lampsLit =  ItemData.getInstance().getItemFlags();
    }
    private void lightLamp(int lampIndex) {
        // Result 4 has no lamp and only raises StarSelectScreen.bonusFlag.
        if (lampIndex == 4) { //reelFour = 4
            StarSelectScreen.bonusFlag = true;
        } else {
            // Only the first lighting of a lamp is written back through setItemFlag.
            if (!this.lampsLit[lampIndex]) {
                this.lampsLit[lampIndex] = true;
                ItemData.getInstance().setItemFlag(lampIndex , this.lampsLit[lampIndex]);
            }
        }
    }

    /**
     * 初始化卷轴图案条 & 位置 (从 upgrade 读取赔率等级)
     * 高赔率 → reelStripsHigh，否则 → reelStripsLow
     * */
    private void initReelStrips() {
        // Upgrade 8 selects the 5-symbol strips that include symbol 8; without it the 4-symbol
        // strips are used.
        if (isHighPayTable()) {
            this.activeStrips = this.reelStripsHigh;
        } else {
            this.activeStrips = this.reelStripsLow;
        }
        // Every reel starts at index 1, so on either table the middle row first shows 6, 0, 2.
        this.reelPositions = new byte[] { 1, 1 ,1 };
    }

    /**
     * 推进一个卷轴一格
     *
     * @param reelIndex   卷轴索引
     * @param tryStop  是否尝试停下: 为 true 时, 卷轴已显示结果对应的符号则不再转动
     *                    (未中奖时除中间卷轴外立即停下, 中间卷轴与第一个卷轴不同时停下)
     *                    最后 3 秒内每隔一帧不转动
     * @return true 表示该卷轴已停下
     */
    private boolean advanceReel(int reelIndex, boolean tryStop) {
        // In the last 3 seconds, even frames return false without stepping. This halves the step
        // rate and moves any stop report to an odd frame; e.g. with spinSeconds 9 it starts at
        // 6000 ms and continues past 9000 ms.
        if (System.currentTimeMillis() - this.spinStartTime >= (this.spinSeconds - 3) * 1000
                && this.frameCounter % 2 == 0) { // 2的倍数
            return false;
        }
        if (tryStop) {
            // Once a reel's middle symbol is the target, frame 2 * result for results 0..4, the
            // reel reports stopped and is not stepped.
            switch (this.resultSymbol) {
                // On a loss, reels 0 and 2 stop where they are, and reel 1 keeps stepping until
                // its middle symbol differs from reel 0's.
                case -1: // noReel = -1
                    if (reelIndex != 1) {
                        return true;
                    }
                    if (this.activeStrips[reelIndex][this.reelPositions[reelIndex]] != this.activeStrips[0][this.reelPositions[0]]) {
                        return true;
                    }
                    break;
                case 0: //reelZero = 0
                    if (this.activeStrips[reelIndex][this.reelPositions[reelIndex]] == 0) {
                        return true;
                    }
                    break;
                case 1: //reelOne = 1
                    if (this.activeStrips[reelIndex][this.reelPositions[reelIndex]] == 2) {
                        return true;
                    }
                    break;
                case 2: //reelTwo = 2
                    if (this.activeStrips[reelIndex][this.reelPositions[reelIndex]] == 4) {
                        return true;
                    }
                    break;
                case 3: //reelThree = 3
                    if (this.activeStrips[reelIndex][this.reelPositions[reelIndex]] == 6) {
                        return true;
                    }
                    break;
                case 4: //reelFour = 4
                    if (this.activeStrips[reelIndex][this.reelPositions[reelIndex]] == 8) {
                        return true;
                    }
                    break;
            }
        }
        // Reels 0 and 2 step forward and wrap to 0; reel 1 steps backward and wraps to the last
        // index, e.g. from 0 to 4 on a 5-symbol strip.
        switch (reelIndex) {
            case 0:
            case 2:
                this.reelPositions[reelIndex] = (byte) (this.reelPositions[reelIndex] + 1);
                if (this.reelPositions[reelIndex] == this.activeStrips[reelIndex].length) {
                    this.reelPositions[reelIndex] = 0;
                }
                break;
            case 1:
                this.reelPositions[reelIndex] = (byte) (this.reelPositions[reelIndex] - 1);
                if (this.reelPositions[reelIndex] < 0) {
                    this.reelPositions[reelIndex] = (byte) (this.activeStrips[reelIndex].length - 1);
                }
                break;
        }
        return false;
    }

    private void rollResult() {
        // Each result owns a range of cumulative weight. High table: 1..30 loss, 31..47 result 0,
        // 48..64 result 1, 65..81 result 2, 82..98 result 3, 99..100 result 4. A draw above 100
        // matches no branch and leaves resultSymbol unchanged.
        int randomWeight = CommonUtil.randomInt(1, 101);
        if (isHighPayTable()) {
            // 高赔率权重 {30, 17, 17, 17, 17, 2} 总和=100

            if (randomWeight >= 1 && randomWeight <= sumWeights(this.highPayWeights, 1)) {
                this.resultSymbol = -1; //noReel = -1;
            } else if (randomWeight >= sumWeights(this.highPayWeights, 1) + 1 && randomWeight <= sumWeights(this.highPayWeights, 2)) {
                this.resultSymbol = 0; //reelZero = 0;
            } else if (randomWeight >= sumWeights(this.highPayWeights, 2) + 1 && randomWeight <= sumWeights(this.highPayWeights, 3)) {
                this.resultSymbol = 1; //reelOne = 1;
            } else if (randomWeight >= sumWeights(this.highPayWeights, 3) + 1 && randomWeight <= sumWeights(this.highPayWeights, 4)) {
                this.resultSymbol = 2; //reelTwo = 2;
            } else if (randomWeight >= sumWeights(this.highPayWeights, 4) + 1 && randomWeight <= sumWeights(this.highPayWeights, 5)) {
                this.resultSymbol = 3; //reelThree = 3;
            } else if (randomWeight >= sumWeights(this.highPayWeights, 5) + 1 && randomWeight <= sumWeights(this.highPayWeights, 6)) {
                this.resultSymbol = 4; //reelFour = 4;
            }
        } else {
            // 低赔率权重 {32, 17, 17, 17, 17} 总和=100
            if (randomWeight >= 1 && randomWeight <= sumWeights(this.lowPayWeights, 1)) {
                this.resultSymbol = -1;
            } else if (randomWeight >= sumWeights(this.lowPayWeights, 1) + 1 && randomWeight <= sumWeights(this.lowPayWeights, 2)) {
                this.resultSymbol = 0;
            } else if (randomWeight >= sumWeights(this.lowPayWeights, 2) + 1 && randomWeight <= sumWeights(this.lowPayWeights, 3)) {
                this.resultSymbol = 1;
            } else if (randomWeight >= sumWeights(this.lowPayWeights, 3) + 1 && randomWeight <= sumWeights(this.lowPayWeights, 4)) {
                this.resultSymbol = 2;
            } else if (randomWeight >= sumWeights(this.lowPayWeights, 4) + 1 && randomWeight <= sumWeights(this.lowPayWeights, 5)) {
                this.resultSymbol = 3;
            }
        }
    }

    private boolean isHighPayTable() {
        // Read both when initReelStrips chooses strips and on every roll.
        return UpgradeData.getInstance().isUpgraded(8);
    }

    /** 求权重数组前 upToIndex 项之和 */
    private int sumWeights(int[] weights, int upToIndex) {
        // An upToIndex past the end is clamped to the array length. E.g.
        // sumWeights(highPayWeights, 3) = 30 + 17 + 17 = 64, and an upToIndex of 0 gives 0.
        if (upToIndex > weights.length) {
            upToIndex = weights.length;
        }
        int sum = 0;
        for (int i = 0; i < upToIndex; i++) {
            sum += weights[i];
        }
        return sum;
    }

    /** 初始化卷轴滚动速率 */
    private void initReelSpeeds() {
        this.reelSpeeds = new int[3];
        this.reelSpeeds[2] = 15;
        this.reelSpeeds[0] = 15;
        this.reelSpeeds[1] = -15;
    }
}
