/*
 * Assembles one CommandScript at a time and hands it to ScriptQueue. begin must come first: it
 * creates the script and resets the slot counter. Each add method then builds a Cell and passes it
 * to append, which stores it in the next slot and links it to the slot after. finish marks the
 * last entry as the end, enqueues the script and drops the builder's reference to it. Separately,
 * recordValue gathers values that the next addMovieLoad consumes. An entry's immediate flag
 * decides whether the queue moves past it right after dispatch or polls it until it reports done.
 */
package app.commands;

import app.geometry.Rect;
import game.entity.Character;
import game.scene.PlayScene;
import game.screen.Cell;
import game.screen.CommandScript;
import game.screen.GameScene;

import java.util.Vector;

/**
 * Builds CommandScripts from various command types.
 */
public class ScriptBuilder {

    /**
     * One lazily created builder is shared by every caller, so they all share the script under
     * construction and the recorded values.
     */
    private static ScriptBuilder instance;

    public static ScriptBuilder getInstance() {
        if (instance == null)
            instance = new ScriptBuilder();
        return instance;
    }

    // script under construction
    private CommandScript script;
    /**
     * Next free slot, and also the number of entries appended since begin.
     */
    private int count;
    /**
     * Values stored by recordValue for the next addMovieLoad. begin does not reset them, so
     * they carry over between scripts until drainValues empties them.
     */
    private Vector values;

    private ScriptBuilder() {
        values = new Vector();
    }

    /**
     * Any script still under construction is replaced without being enqueued, so an unfinished
     * script is lost.
     */
    public void begin(int size) {
        script = new CommandScript(size);
        count = 0;
    }

    public void append(Cell entry) {
        script.put(count, entry);
        count++;
        // Each entry's next points to the slot after it, and ScriptQueue jumps there once the
        // entry completes. For three entries the next values are 1, 2 and 3 until finish rewrites
        // the last one.
        entry.next = (short) count;
    }

    /**
     * With no entries the method returns early, so the empty script is neither marked nor enqueued
     * and stays in place until the next begin replaces it.
     */
    public void finish() {
        if (count < 1)
            return;
        // mark the last entry as the end of the script
        script.get(count - 1).next = -1;
        ScriptQueue.getInstance().enqueue(script);
        // After this, append needs a new begin before it has a script to write into.
        script = null;
    }

    /**
     * count, index and flags form the findSprite key that ScriptQueue uses to reach a Character
     * for codes 100 to 599. A flag of 0 marks the entry immediate, so the queue moves on right after
     * dispatch; any other flag leaves it to be polled until it reports done.
     */
    public void addPacketWithHeader(int count, int index, int flags,
                                    int v1, int v2, int v3, int flag) {
        // create the packet event
        Cell entry = new Cell(133);
        entry.values = new int[3];
        entry.values[0] = v1;
        entry.values[1] = v2;
        entry.values[2] = v3;
        entry.count = count;
        entry.index = index;
        entry.flags = flags;
        entry.immediate = (flag == 0);
        append(entry);
    }

    /**
     * Code 77 has no case in canRun, so this non-immediate entry reports done on its first check.
     * The queue then steps to the next entry, which is dispatched on the following pass.
     */
    public void addPlayMusic(int track) {
        Cell entry = new Cell(77);
        entry.values = new int[1];
        entry.values[0] = track;
        append(entry);
    }

    public void addAnimation(int count, int index, int flags, int anim, int dir, int duration) {
        // create the local event
        Cell entry = Character.createAnimCommand(
                Character.COMMAND_ANIMATION, count, index, flags, anim, dir, duration);
        // Only a zero duration forces completion right after dispatch; otherwise immediate stays as
        // createAnimCommand set it.
        if (duration == 0)
            entry.immediate = true;
        append(entry);
    }

    public void addAction(int count, int index, int flags, int action, int frames) {
        // create the local event
        Cell entry = Character.createWaitCommand(
                Character.COMMAND_WAIT, count, index, flags, action, frames);
        // Only zero frames force completion right after dispatch; otherwise immediate stays as
        // createWaitCommand set it.
        if (frames == 0)
            entry.immediate = true;
        append(entry);
    }

    /**
     * Code 0 slot COMMAND_RELOCATE is handled by the Character found through count, index and
     * flags; x and y travel in values.
     */
    public void addRelocate(int count, int index, int flags, int x, int y) {
        Cell entry = new Cell(Character.COMMAND_RELOCATE);
        entry.count = count;
        entry.index = index;
        entry.flags = flags;
        entry.values = new int[2];
        entry.values[0] = x;
        entry.values[1] = y;
        entry.immediate = true;
        append(entry);
    }

    /**
     * Not immediate: CommandExecutor shows the text and canRun holds the script until the dialogue
     * is no longer active.
     */
    public void addSystemText(int textId) {
        Cell entry = new Cell(37);
        entry.values = new int[1];
        entry.values[0] = textId;
        append(entry);
    }

    /**
     * CommandExecutor has no case for codes 38 to 41, so dispatch does nothing; immediate lets the
     * queue go straight on within the same step.
     */
    public void addOp38(int v1) {
        Cell entry = new Cell(38);
        entry.values = new int[1];
        entry.values[0] = v1;
        entry.immediate = true;
        append(entry);
    }

    public void addOp39(int v1, int v2) {
        Cell entry = new Cell(39);
        entry.values = new int[2];
        entry.values[0] = v1;
        entry.values[1] = v2;
        entry.immediate = true;
        append(entry);
    }

    public void addOp40(int v1) {
        Cell entry = new Cell(40);
        entry.values = new int[1];
        entry.values[0] = v1;
        entry.immediate = true;
        append(entry);
    }

    public void addOp41(int v1) {
        Cell entry = new Cell(41);
        entry.values = new int[1];
        entry.values[0] = v1;
        entry.immediate = true;
        append(entry);
    }

    /**
     * Copies the first len values from args by index; a len of 0 gives an empty values array. auto
     * becomes the immediate flag.
     */
    public void addFromArray(int op, int len, ScriptContext args, boolean auto) {
        // create the local command event
        Cell entry = new Cell(op);
        entry.values = new int[len];
        for (int i = 0; i < len; i++)
            entry.values[i] = args.getInt(i);
        entry.immediate = auto;
        append(entry);
    }

    public void addDirection(int count, int index, int flags, int dir) {
        Cell entry = new Cell(Character.COMMAND_DIRECTION);
        entry.values = new int[1];
        entry.values[0] = dir;
        entry.count = count;
        entry.index = index;
        entry.flags = flags;
        entry.immediate = true;
        append(entry);
    }

    /**
     * CommandExecutor passes all four values to setStateSprite, so the array must hold all four.
     */
    public void addShowFace(int type, int unused, int key, int action) {
        Cell entry = new Cell(32);
        entry.values = new int[4];
        entry.values[0] = type;
        entry.values[1] = unused;
        entry.values[2] = key;
        entry.values[3] = action;
        entry.immediate = true;
        append(entry);
    }

    /**
     * CommandExecutor passes the three values to clearStateSprite.
     */
    public void addDeleteFace(int type, int unused, int key) {
        Cell entry = new Cell(33);
        entry.values = new int[3];
        entry.values[0] = type;
        entry.values[1] = unused;
        entry.values[2] = key;
        entry.immediate = true;
        append(entry);
    }

    public void addEventFlag(int flag) {
        append(GameScene.createFlagPacket(flag));
    }

    /**
     * No values are set, and code 35 reads none. Since the entry is not immediate and canRun
     * reports it done at once, it holds the script for one pass.
     */
    public void addShake() {
        append(new Cell(35));
    }

    public void addSetVisible(int type, int unused, int key, int visibility) {
        Cell entry = Character.createSetVisibleCommand(type, unused, key, visibility);
        entry.immediate = true;
        append(entry);
    }

    /**
     * CommandExecutor has no case for code 80, so only the immediate flag matters here.
     */
    public void addOp80() {
        Cell entry = new Cell(80);
        entry.immediate = true;
        append(entry);
    }

    /**
     * Code 79 calls GameScene.startGuide; immediate because there is nothing to wait for.
     */
    public void addStartGuide() {
        Cell entry = new Cell(79);
        entry.immediate = true;
        append(entry);
    }

    /**
     * Code 36 has no case in either execute or canRun, so this entry only delays the script by one
     * pass.
     */
    public void addOp36(int v1) {
        Cell entry = new Cell(36);
        entry.values = new int[1];
        entry.values[0] = v1;
        append(entry);
    }

    public void addMovieInitViewport(int x, int y, int originX, int originY, int width, int height) {
        append(PlayScene.getInstance().createViewportEvent(x, y, originX, originY, width, height));
    }

    public void addMovieSetViewportSize(int mode, int velocityX, int velocityY, int width, int height) {
        append(PlayScene.getInstance().createResizeEvent(mode, velocityX, velocityY, width, height));
    }

    public void addMovieMoveViewportInScreen(int x, int y, int velocityX, int velocityY, boolean clipped) {
        append(PlayScene.getInstance().createRegionEvent(x, y, velocityX, velocityY, clipped));
    }

    public void addMovieMoveViewportInWorld(int x, int y, int velocityX, int velocityY) {
        append(PlayScene.getInstance().createStartEvent(x, y, velocityX, velocityY));
    }

    public void addMovieSetGradient(boolean leftToRight, int startColor, int endColor) {
        append(PlayScene.getInstance().createBackgroundEvent(leftToRight, startColor, endColor));
    }

    public void addMovieSetSpriteShown(int index, boolean fadeOut, boolean fadeLoop) {
        append(PlayScene.getInstance().createFadeEvent(index, fadeOut, fadeLoop));
    }

    public void addMovieWait(int frames) {
        append(PlayScene.getInstance().createWaitEvent(frames));
    }

    public void addMovieLevelToGame(int v1, int v2) {
        append(PlayScene.getInstance().createResetEvent(v1, v2));
    }

    public void addMovieText(int index) {
        append(PlayScene.getInstance().createTextEvent(index));
    }

    public void addMovieSetSpriteAction(int index, int action) {
        append(PlayScene.getInstance().createSpriteEvent(index, action));
    }

    public void addMovieSetSpriteXY(int index, int x, int y) {
        append(PlayScene.getInstance().createSpritePositionEvent(index, x, y));
    }

    public void addMovieSetBgColor(int color) {
        append(PlayScene.getInstance().createFillColorEvent(color));
    }

    /**
     * The values recorded since the last drain are handed to the spawn event and then emptied.
     */
    public void addMovieLoad(int folder) {
        append(PlayScene.getInstance().createSpawnEvent(folder, drainValues()));
    }

    public void addMovieShake(int passes) {
        append(PlayScene.getInstance().createShakeEvent(passes));
    }

    /**
     * Codes 614 and 615 fall in group 6, so ScriptQueue routes them to PlayScene; both are
     * immediate.
     */
    public void addMovieStart() {
        Cell entry = new Cell(614);
        entry.immediate = true;
        append(entry);
    }

    public void addMovieEnd() {
        Cell entry = new Cell(615);
        entry.immediate = true;
        append(entry);
    }

    public void recordValue(int value) {
        // Values are boxed because the Vector holds objects.
        values.addElement(new Integer(value));
    }

    /**
     * Unboxes in recording order and then clears the store. recordValue(4) then recordValue(9)
     * yields [4, 9]; with nothing recorded, the result is an empty array.
     */
    public int[] drainValues() {
        int[] array = new int[values.size()];
        for (int i = 0; i < array.length; i++)
            array[i] = ((Integer) values.elementAt(i)).intValue();
        values.removeAllElements();
        return array;
    }

    /**
     * GameScene builds the entry; the builder only links it into the script.
     */
    public void addGuideAction(int action) {
        append(GameScene.createCommand(action));
    }

    public void addGuideStep(int keyCode, Rect litArea, Rect touchArea, int messageIndex) {
        append(GameScene.createLayout(keyCode, litArea, touchArea, messageIndex));
    }

}
