/*
 * Plays scripted scenes as a single shared instance: the create methods pack scene events into
 * Cells with codes 601 to 620, handleEvent applies an event's one-time setup, and checkEvent is
 * then polled each frame until the timed ones (603, 606, 607, 610, 612) report done. Every frame,
 * advance moves from phase 1 to 2; in phase 2 it runs the script queue, the shake and the active
 * sprites, and in every phase it reveals text. paint fills the screen, clips to the camera's end
 * rect for background, sprites and fade overlay, then draws text outside that clip. The camera,
 * the tweens and the text state are shared fields, so resize, region and start events all begin
 * from whatever camera the earlier events left.
 */
package game.scene;

import app.commands.ScriptQueue;
import app.geometry.Point;
import app.geometry.Rect;
import app.map.Camera;
import app.map.Scrollbar;
import app.sprite.Background;
import app.graphics.Sprite;
import app.text.TextFormatter;
import app.text.TextLines;
import app.text.TextRenderer;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;
import app.ui.tween.LinearTween;
import game.GameController;
import game.RecordPanel;
import game.ResourceCache;
import game.hud.UiManager;
import game.screen.Cell;

import javax.microedition.lcdui.Graphics;

public class PlayScene {

  /**
   * One text row is the font height plus two pixels; advanceText scrolls by this amount and
   * paintText spaces lines by it.
   */
  private static final int rowHeight = Painter.fontHeight + 2;

  private static PlayScene instance;

  /**
   * Creates the instance on the first call; every later call returns that same object, so scene
   * state persists between scenes until events overwrite or release it.
   */
  public static PlayScene getInstance() {
    if (instance == null) {
      instance = new PlayScene();
    }
    return instance;
  }

  /**
   * Gives the camera and every tween a default value, so marker, region and resize events can read
   * the camera even before any 602 event has replaced it.
   */
  private PlayScene() {
    startMarker = new LinearTween();
    viewport = new Camera();
    shake = new Scrollbar(GameController.offsetsA);
    startPos = new Point();
    endPos = new Point();
    sizeMarker = new LinearTween();
    clipMarker = new LinearTween();
  }

  private Camera viewport;
  private Background background;

  /**
   * Chooses both the size the background is built with and which draw method paintBackground
   * calls.
   */
  private boolean backgroundLeftToRight;
  private int fillColor = 0;
  /**
   * Kept between 0 and 100 by the fade code; paintFade draws the overlay only while it is above 0.
   */
  private int fadeProgress;
  private int waitCounter;
  /**
   * Phase 1 becomes 2 on the next advance; only phase 2 runs the queue, the shake and the sprites.
   */
  private byte phase;

  /**
   * Parallel arrays created together by loadSprites with one slot per sprite id; events carry a
   * slot index in values[0].
   */
  private Sprite[] sprites;
  private int[] spriteIds;
  private boolean[] spriteActive;
  private LinearTween[] trackers;

  private Scrollbar shake;

  private boolean fadeLoop;
  private boolean fadeOut;

  /**
   * Added to x and y by createViewportEvent and createRegionEvent only.
   */
  private int offsetX;
  private int offsetY;

  /**
   * startMarker moves the camera origin, sizeMarker moves its width and height, and clipMarker
   * moves its end offset; startPos and endPos hold the anchor points that applyResize records.
   */
  private LinearTween startMarker;
  private Point startPos;
  private Point endPos;
  private LinearTween sizeMarker;
  private LinearTween clipMarker;

  /**
   * Text area, one renderer and one layout per line, the line being revealed, and the upward
   * scroll in pixels.
   */
  private Rect textArea = new Rect();
  private TextRenderer[] lineRenderers;
  private TextLines[] lineLayouts;
  private int lineIndex;
  private int scrollOffset;
  private RecordPanel currentList;

  /**
   * Builds a new camera each time rather than changing the old one, so earlier offsets and sizes
   * are discarded before the origin is set.
   */
  private void setViewport(int x, int y, int originX, int originY, int width, int height) {
    viewport = new Camera(x, y, width, height);
    viewport.setOffset(originX, originY);
  }

  /**
   * Copies each active slot's tracker position into its sprite before updating it, which is how
   * 605 events take effect; inactive slots are neither moved nor updated.
   */
  private void updateSprites() {
    if (sprites == null) {
      return;
    }
    int length = sprites.length;
    for (int i = 0; i < length; i++) {
      if (spriteActive[i]) {
        sprites[i].setPosition(trackers[i].getCurrentX(), trackers[i].getCurrentY());
        sprites[i].update();
      }
    }
  }

  /**
   * With only a default branch, any value is stored as it is.
   */
  public void setPhase(byte newPhase) {
    switch (newPhase) {
      default:
        phase = newPhase;
        return;
    }
  }

  public void advance() {
    switch (phase) {
      case 1:
        setPhase((byte) 2);
        break;
      case 2:
        {
          ScriptQueue.getInstance().processQueue();
          shake.update();
          updateSprites();
          break;
        }
    }
    advanceText();
  }

  /**
   * Applies an event's one-time setup; codes not listed are ignored. For the timed codes this must
   * run before checkEvent, because it sets up the tween or counter that the step methods advance.
   */
  public void handleEvent(Cell cell) {
    switch (cell.code) {
      case 601:
        loadSprites(cell);
        break;
      case 602:
        applyViewport(cell);
        break;
      case 603:
        applyMarker(cell);
        break;
      case 604:
        applyFillColor(cell);
        break;
      case 605:
        applySpritePosition(cell);
        break;
      case 606:
        applyFade(cell);
        break;
      case 607:
        applyWait(cell);
        break;
      case 608:
        applyShake(cell);
        break;
      case 609:
        applySpriteAction(cell);
        break;
      case 610:
        applyResize(cell);
        break;
      case 611:
        applyBackground(cell);
        break;
      case 612:
        applyRegion(cell);
        break;
      case 613:
        applyText(cell);
        break;
      case 614:
        GameController.getInstance().setGameState((byte) 35);
        setPhase((byte) 2);
        break;
      case 615:
        releaseSprites();
        GameController.getInstance().setGameState((byte) 2);
        break;
      case 620:
        applyReset(cell);
    }
  }

  /**
   * Codes without a timed step report done at once, so the caller moves past them on the first
   * poll.
   */
  public boolean checkEvent(Cell cell) {
    boolean done = true;
    switch (cell.code) {
      case 603:
        done = checkStart(cell);
        break;
      case 606:
        done = stepFade(cell);
        break;
      case 607:
        done = stepWait(cell);
        break;
      case 610:
        done = stepResize(cell);
        break;
      case 612:
        done = stepRegion(cell);
    }
    return done;
  }

  /**
   * values holds the sprite ids and flags picks the resource path. Every slot starts inactive, so
   * nothing is drawn or updated until a fade event with out set marks the slot active.
   */
  private void loadSprites(Cell cell) {
    releaseSprites();
    int length = cell.values.length;
    sprites = new Sprite[length];
    spriteIds = new int[length];
    spriteActive = new boolean[length];
    trackers = new LinearTween[length];
    for (int i = 0; i < length; i++) {
      spriteIds[i] = cell.values[i];
      spriteActive[i] = false;
      trackers[i] = new LinearTween();
    }
    // Example: flags 3 gives the path "/r3".
    String path = new StringBuffer().append("/r").append(cell.flags).toString();
    // Both batches are loaded, with type bytes 1 and 2, before any tile is fetched by id.
    ResourceCache.loadBatch(path, spriteIds, null, (byte) 1, false);
    ResourceCache.loadBatch(path, spriteIds, null, (byte) 2, false);
    for (int i = 0; i < length; i++) {
      sprites[i] = ResourceCache.getTile(spriteIds[i]);
    }
  }

  public void releaseSprites() {
    // Cached resources are released by id before the arrays holding those ids are dropped.
    if (spriteIds != null) {
      ResourceCache.removeAll(spriteIds);
    }
    // Text is dropped along with sprites, so events 615 and 620 also clear any text in progress.
    lineRenderers = null;
    lineLayouts = null;
    sprites = null;
    spriteIds = null;
    spriteActive = null;
  }

  /**
   * values order is x, y, originX, originY, width, height; only x and y are shifted by the scene
   * offset.
   */
  public Cell createViewportEvent(int x, int y, int originX, int originY, int width, int height) {
    Cell cell = new Cell(602);
    cell.values = new int[6];
    cell.values[0] = x + offsetX;
    cell.values[1] = y + offsetY;
    cell.values[2] = originX;
    cell.values[3] = originY;
    cell.values[4] = width;
    cell.values[5] = height;
    return cell;
  }

  private void applyViewport(Cell cell) {
    setViewport(
        cell.values[0], cell.values[1], cell.values[2], cell.values[3], cell.values[4], cell.values[5]);
  }

  /**
   * mode picks the anchor that stays fixed: 1 top-left, 2 top-right, 3 bottom-right, 4
   * bottom-left, 5 centre.
   */
  public Cell createResizeEvent(int mode, int speed, int acceleration, int width, int height) {
    Cell cell = new Cell(610);
    cell.values = new int[5];
    cell.values[0] = mode;
    cell.values[1] = speed;
    cell.values[2] = acceleration;
    cell.values[3] = width;
    cell.values[4] = height;
    return cell;
  }

  private void applyResize(Cell cell) {
    Rect startRect = viewport.getStartRect();
    Rect endRect = viewport.getEndRect();
    sizeMarker.setVelocity(cell.values[1], cell.values[2]);
    // The marker runs from the current end rect's width and height toward values 3 and 4. The
    // corners recorded below are what stepResize subtracts the marker from.
    sizeMarker.startMove(endRect.width, endRect.height, cell.values[3], cell.values[4]);
    // Any other mode leaves startPos and endPos as they were.
    switch (cell.values[0]) {
      case 1:
        startPos.x = startRect.left;
        startPos.y = startRect.top;
        endPos.x = endRect.left;
        endPos.y = endRect.top;
        break;
      case 2:
        startPos.x = startRect.left + startRect.width;
        startPos.y = startRect.top;
        endPos.x = endRect.left + endRect.width;
        endPos.y = endRect.top;
        break;
      case 3:
        startPos.x = startRect.left + startRect.width;
        startPos.y = startRect.top + startRect.height;
        endPos.x = endRect.left + endRect.width;
        endPos.y = endRect.top + endRect.height;
        break;
      case 4:
        startPos.x = startRect.left;
        startPos.y = startRect.top + startRect.height;
        endPos.x = endRect.left;
        endPos.y = endRect.top + endRect.height;
        break;
      case 5:
        startPos.x = startRect.getCenterX();
        startPos.y = startRect.getCenterY();
        endPos.x = endRect.getCenterX();
        endPos.y = endRect.getCenterY();
    }
  }

  /**
   * Sets the size each frame, then moves the edges so the anchor stays in place; done comes only
   * from the size tween.
   */
  private boolean stepResize(Cell cell) {
    boolean done = sizeMarker.advance();
    viewport.setSize(sizeMarker.getCurrentX(), sizeMarker.getCurrentY());
    // Mode 1 only resizes the viewport. Modes 2 and 4 adjust only the X or Y edges, and mode 3
    // adjusts both.
    switch (cell.values[0]) {
      case 2:
        // Example: with a right edge at 200 and the width tween at 60, the start X becomes 140.
        viewport.setStartX(startPos.x - sizeMarker.getCurrentX());
        viewport.setEndX(endPos.x - sizeMarker.getCurrentX());
        break;
      case 3:
        viewport.setOffset(startPos.x - sizeMarker.getCurrentX(), startPos.y - sizeMarker.getCurrentY());
        viewport.setEndOffset(
            endPos.x - sizeMarker.getCurrentX(), endPos.y - sizeMarker.getCurrentY());
        break;
      case 4:
        viewport.setStartY(startPos.y - sizeMarker.getCurrentY());
        viewport.setEndY(endPos.y - sizeMarker.getCurrentY());
        break;
      // Subtracting half the size keeps the centre fixed. Example: centre x 120 and width 80 gives
      // an offset of 80.
      case 5:
        viewport.setOffset(
            startPos.x - sizeMarker.getCurrentX() / 2, startPos.y - sizeMarker.getCurrentY() / 2);
        viewport.setEndOffset(
            endPos.x - sizeMarker.getCurrentX() / 2, endPos.y - sizeMarker.getCurrentY() / 2);
        break;
    }
    return done;
  }

  /**
   * values order is x, y, speed, acceleration, clipped, with clipped stored as 1 or 0.
   */
  public Cell createRegionEvent(int x, int y, int speed, int acceleration, boolean clipped) {
    Cell cell = new Cell(612);
    cell.values = new int[5];
    cell.values[0] = x + offsetX;
    cell.values[1] = y + offsetY;
    cell.values[2] = speed;
    cell.values[3] = acceleration;
    cell.values[4] = toInt(clipped);
    return cell;
  }

  /**
   * clipMarker runs from the camera's current width and height toward x and y. When clipped is
   * set, startMarker also moves the camera origin toward the world position of that same point, at
   * the same speed and acceleration.
   */
  private void applyRegion(Cell cell) {
    int viewWidth = viewport.getWidth();
    int viewHeight = viewport.getHeight();
    clipMarker.setVelocity(cell.values[2], cell.values[3]);
    clipMarker.startMove(viewWidth, viewHeight, cell.values[0], cell.values[1]);
    if (toBoolean(cell.values[4])) {
      startMarker.setVelocity(cell.values[2], cell.values[3]);
      startMarker.startMove(viewport.getX(), viewport.getY(),
          viewport.toWorldX(cell.values[0]), viewport.toWorldY(cell.values[1]));
    }
  }

  /**
   * Only clipMarker decides done; whether startMarker has finished is never checked.
   */
  private boolean stepRegion(Cell cell) {
    boolean done = clipMarker.advance();
    viewport.setEndOffset(clipMarker.getCurrentX(), clipMarker.getCurrentY());
    if (toBoolean(cell.values[4])) {
      startMarker.advance();
      viewport.setOffset(startMarker.getCurrentX(), startMarker.getCurrentY());
    }
    return done;
  }

  /**
   * Unlike viewport and region events, the target gets no scene offset.
   */
  public Cell createStartEvent(int endX, int endY, int speed, int acceleration) {
    Cell cell = new Cell(603);
    cell.values = new int[4];
    cell.values[0] = endX;
    cell.values[1] = endY;
    cell.values[2] = speed;
    cell.values[3] = acceleration;
    return cell;
  }

  /**
   * The move starts at the camera's current position, so consecutive 603 events chain on from one
   * another.
   */
  private void applyMarker(Cell cell) {
    startMarker.setVelocity(cell.values[2], cell.values[3]);
    startMarker.startMove(viewport.getX(), viewport.getY(), cell.values[0], cell.values[1]);
  }

  /**
   * Writes the tween's position into the camera offset on every poll, including the final one.
   */
  private boolean checkStart(Cell cell) {
    boolean done = startMarker.advance();
    viewport.setOffset(startMarker.getCurrentX(), startMarker.getCurrentY());
    return done;
  }

  /**
   * Painted over the whole screen before clipping, so it shows around the camera rect.
   */
  private void applyFillColor(Cell cell) {
    fillColor = cell.values[0];
  }

  public Cell createBackgroundEvent(boolean leftToRight, int startColor, int endColor) {
    Cell cell = new Cell(611);
    cell.values = new int[3];
    cell.values[0] = toInt(leftToRight);
    cell.values[1] = startColor;
    cell.values[2] = endColor;
    return cell;
  }

  /**
   * Left-to-right builds the background from the clip width and top-to-bottom from the clip
   * height; paintBackground passes the other dimension when drawing.
   */
  private void applyBackground(Cell cell) {
    backgroundLeftToRight = toBoolean(cell.values[0]);
    if (backgroundLeftToRight) {
      background = new Background(ScreenLayout.clipWidth, true);
    } else {
      background = new Background(ScreenLayout.clipHeight, true);
    }
    background.setColors(cell.values[1], cell.values[2]);
  }

  /**
   * Sets the tracker, not the sprite; updateSprites applies it on a later phase-2 advance, and
   * only if the slot is active.
   */
  private void applySpritePosition(Cell cell) {
    trackers[cell.values[0]].setPosition(cell.values[1], cell.values[2]);
  }

  private boolean toBoolean(int value) {
    return value != 0;
  }

  private int toInt(boolean flag) {
    return flag ? 1 : 0;
  }

  public Cell createFadeEvent(int index, boolean out, boolean loop) {
    Cell cell = new Cell(606);
    cell.values = new int[3];
    cell.values[0] = index;
    cell.values[1] = toInt(out);
    // Without alphaBlending the loop flag is forced off, so the fade finishes on its first step.
    if (ScreenLayout.alphaBlending) {
      cell.values[2] = toInt(loop);
    } else {
      cell.values[2] = toInt(false);
    }
    return cell;
  }

  /**
   * With out set, the slot becomes active at once and the overlay starts fully covering it at 100;
   * otherwise the overlay starts at 0 and the slot's flag changes only when stepFade finishes.
   */
  private void applyFade(Cell cell) {
    fadeOut = toBoolean(cell.values[1]);
    if (fadeOut) {
      spriteActive[cell.values[0]] = fadeOut;
      fadeProgress = 100;
    } else {
      fadeProgress = 0;
    }
    fadeLoop = toBoolean(cell.values[2]);
  }

  /**
   * A looping fade moves 10 per poll, so going from 100 to 0 takes 10 polls; a non-looping one
   * jumps to its end value on the first poll. Once done, the slot is active only for a fade out,
   * so a fade in leaves the sprite hidden behind a full overlay.
   */
  private boolean stepFade(Cell cell) {
    boolean done = false;
    if (fadeLoop) {
      if (fadeOut) {
        fadeProgress -= 10;
        if (fadeProgress <= 0) {
          fadeProgress = 0;
          done = true;
        }
      } else {
        fadeProgress += 10;
        if (fadeProgress >= 100) {
          fadeProgress = 100;
          done = true;
        }
      }
    } else {
      if (fadeOut) {
        fadeProgress = 0;
      } else {
        fadeProgress = 100;
      }
      done = true;
    }
    if (done) {
      spriteActive[cell.values[0]] = fadeOut;
    }
    return done;
  }

  public Cell createWaitEvent(int frames) {
    Cell cell = new Cell(607);
    cell.values = new int[1];
    cell.values[0] = frames;
    return cell;
  }

  private void applyWait(Cell cell) {
    waitCounter = cell.values[0];
  }

  /**
   * Decrements before testing, so a wait of 3 finishes on the third poll and 0 or less finishes on
   * the first.
   */
  private boolean stepWait(Cell cell) {
    waitCounter--;
    if (waitCounter <= 0) {
      return true;
    }
    return false;
  }

  /**
   * The shake starts over with the new pass count but advances only during phase 2.
   */
  private void applyShake(Cell cell) {
    shake.setPasses(cell.values[0]);
    shake.reset();
  }

  /**
   * values[0] is the slot and values[1] the action; the sprite must have been loaded by a 601
   * event.
   */
  private void applySpriteAction(Cell cell) {
    sprites[cell.values[0]].setAction(cell.values[1]);
  }

  /**
   * The fade overlay uses the same end rect as the clip and is drawn over the sprites; text is
   * drawn after the clip is restored, so only the text area's own clip limits it.
   */
  public void paint(Graphics g) {
    Painter.fillScreen(g, fillColor);
    Painter.pushClip(g);
    Rect viewRect = viewport.getEndRect();
    Painter.applyClip(g, viewRect);
    paintBackground(g);
    paintSprites(g);
    paintFade(g, viewRect);
    Painter.popClip(g);
    paintText(g);
  }

  private void paintBackground(Graphics g) {
    if (background == null) {
      return;
    }
    if (backgroundLeftToRight) {
      background.draw(g, 0, 0, ScreenLayout.clipHeight, false);
    } else {
      background.drawTopToBottom(g, 0, 0, ScreenLayout.clipWidth, false);
    }
  }

  private void paintFade(Graphics g, Rect viewRect) {
    if (fadeProgress > 0) {
      UiManager.drawBlockIn(g, viewRect, 0, fadeProgress, true);
    }
  }

  /**
   * Sprite positions are in world coordinates and are converted to screen coordinates through the
   * camera when drawn.
   */
  private void paintSprites(Graphics g) {
    if (sprites == null) {
      return;
    }
    int length = sprites.length;
    for (int i = 0; i < length; i++) {
      if (spriteActive[i]) {
        Sprite sprite = sprites[i];
        sprite.draw(g, viewport.toScreenX(sprite.getX()), viewport.toScreenY(sprite.getY()));
      }
    }
  }

  public Cell createSpriteEvent(int index, int action) {
    Cell cell = new Cell(609);
    cell.values = new int[2];
    cell.values[0] = index;
    cell.values[1] = action;
    return cell;
  }

  public Cell createSpritePositionEvent(int index, int x, int y) {
    Cell cell = new Cell(605);
    cell.values = new int[3];
    cell.values[0] = index;
    cell.values[1] = x;
    cell.values[2] = y;
    return cell;
  }

  public Cell createFillColorEvent(int color) {
    Cell cell = new Cell(604);
    cell.values = new int[1];
    cell.values[0] = color;
    return cell;
  }

  /**
   * The caller's array is stored as the event's values, and loadSprites later reads the sprite ids
   * from it.
   */
  public Cell createSpawnEvent(int flags, int[] values) {
    Cell cell = new Cell(601);
    cell.values = values;
    cell.flags = flags;
    return cell;
  }

  public Cell createShakeEvent(int passes) {
    Cell cell = new Cell(608);
    cell.values = new int[1];
    cell.values[0] = passes;
    return cell;
  }

  public Cell createResetEvent(int x, int y) {
    Cell cell = new Cell(620);
    cell.values = new int[2];
    cell.values[0] = x;
    cell.values[1] = y;
    return cell;
  }

  /**
   * Clears sprites, text and the current list before the controller's pushTip is called.
   */
  private void applyReset(Cell cell) {
    releaseSprites();
    currentList = null;
    GameController.getInstance().pushTip();
  }

  public Cell createTextEvent(int index) {
    Cell cell = new Cell(613);
    cell.values = new int[1];
    cell.values[0] = index;
    return cell;
  }

  /**
   * Places the text area below the last active sprite. Example: a sprite 60 high on a 240 by 320
   * clip gives a top of 100 and an area of 220 by 200. spriteActive must exist, so sprites have to
   * be loaded before a 613 event.
   */
  private void layoutText() {
    int last = -1;
    for (int i = 0; i < spriteActive.length; i++) {
      if (spriteActive[i]) {
        last = i;
      }
    }
    if (last >= 0) {
      int top = 40 + sprites[last].getBounds().height;
      textArea.setBounds(10, top, ScreenLayout.clipWidth - 20, ScreenLayout.clipHeight - top - 20);
    } else {
      textArea.setBounds(10, 40, ScreenLayout.clipWidth - 20, ScreenLayout.clipHeight - 60);
    }
  }

  /**
   * The area is laid out even if there is no talk panel, in which case the earlier text stays as
   * it was.
   */
  private void applyText(Cell cell) {
    layoutText();
    currentList = GameController.getInstance().talkPanel;
    if (currentList == null) {
      return;
    }
    // A missing entry clears any previous text instead of leaving stale lines on screen.
    if (currentList.getItemList().getEntry(cell.values[0]) == null) {
      lineRenderers = null;
      lineLayouts = null;
      return;
    }
    // The entry's text is split into marked parts that fit the area width in the small font, and
    // each part becomes one row.
    String[] parts = TextFormatter.splitMarked(currentList.getItemList().getText(cell.values[0], 0), textArea.width, Painter.smallFont, 0, UiManager.renderer);
    int length = parts.length;
    lineRenderers = new TextRenderer[length];
    lineLayouts = new TextLines[length];
    // Every renderer is given this same offsets array.
    byte[] offsets = {-1, -2};
    for (int i = 0; i < length; i++) {
      lineLayouts[i] = UiManager.formatter.layout(parts[i], textArea.width);
      lineRenderers[i] = new TextRenderer();
      lineRenderers[i].setOffsets(offsets);
    }
    // Only line 0 gets its layout here. Later lines keep null layouts until advanceText reveals
    // them, and paintText skips them.
    lineRenderers[0].setLines(lineLayouts[0]);
    lineIndex = 0;
    scrollOffset = 0;
  }

  /**
   * Moves to the next line only once the current renderer reports finished, so lines appear one at
   * a time.
   */
  private void advanceText() {
    if (lineRenderers == null) {
      return;
    }
    // After the last line finishes, lineIndex equals the length and nothing more changes.
    if (lineIndex >= lineRenderers.length) {
      return;
    }
    if (lineRenderers[lineIndex].isFinished()) {
      lineIndex++;
      // Scroll by one row once the row just revealed would end below the text area. Example: with
      // rowHeight 14 and an area 100 high, reaching line 7 gives 8 * 14 - 0 = 112 > 100, so the
      // text scrolls up 14.
      if ((lineIndex + 1) * rowHeight - scrollOffset > textArea.height) {
        scrollOffset += rowHeight;
      }
      if (lineIndex < lineRenderers.length) {
        lineRenderers[lineIndex].setLines(lineLayouts[lineIndex]);
        // Each newly revealed line inherits the previous line's colour, so a colour change carries
        // across line breaks.
        lineRenderers[lineIndex].setColor(lineRenderers[lineIndex - 1].getColor());
      }
    }
  }

  /**
   * Rows are drawn from the area top minus the scroll, clipped to the text area, so lines scrolled
   * above it are hidden.
   */
  private void paintText(Graphics g) {
    if (lineRenderers == null) {
      return;
    }
    Painter.pushClip(g);
    Painter.applyClip(g, textArea);
    int y = textArea.top - scrollOffset;
    int left = textArea.left;
    for (int index = 0; index < lineRenderers.length; index++) {
      if (lineRenderers[index].getLines() != null) {
        lineRenderers[index].draw(g, left, y, 20, null);
      }
      // y advances even for lines not yet revealed, so every line keeps a fixed row slot and text
      // never shifts when a line appears.
      y += rowHeight;
    }
    Painter.popClip(g);
  }
}
