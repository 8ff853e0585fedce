/*
 * Runs a level from the player's side. update advances the HUD panels and, unless paused or
 * finished, steps the spawner and sprite groups speedRate times, then checks for a win or loss and
 * reads keys and touches. Building, upgrading and destroying keep the map grid and sprite group 1
 * in step: build writes tile index 2 over a 2x2 block and destroy writes 0. initPanels and reset
 * must both run before update or painting, because reset creates the vectors that setTowerType
 * clears.
 */
package app.game;

import app.battle.Tower;
import app.config.UnitConfig;
import app.geometry.Point;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.mathutil.Duration;
import app.mathutil.TimeUtil;
import app.media.DebugLog;
import app.save.UpgradeData;
import app.screen4.StarSelectScreen;
import app.ui.HudPanel;
import app.ui.ItemEffectPanel;
import app.ui.ItemMenu;
import app.ui.render.ScreenLayout;
import game.GameCanvas;
import game.GameController;
import game.MainMidlet;
import game.ResourceCache;
import game.SoundManager;
import game.screen.GameScene;
import game.ui.overlay.OverlayManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Tracks the map cursor, money, lives and tower placement. Towers cover 2x2 blocks of cells,
 * and the cursor moves two cells at a time so it stays on even cells.
 */
public class GameWorld {
   public int cursorX;
   public int cursorY;
   public int money;
   public int lives;
   public boolean paused;
   /**
    * Simulation steps per update. The speed control toggles it between 1 and 2, so at 2 the
    * spawner and sprites advance twice per frame.
    */
   public int speedRate = 1;
   public HudPanel hud;
   public ItemMenu itemMenu;
   public ItemEffectPanel infoPanel;
   private Sprite cursorSprite;
   private boolean levelDone;
   public int score;
   public static int totalScore;
   /**
    * Set only by updateSelection, to the tower on a block whose four cells all match tile 4; a
    * free block sets it to null, and any other block leaves it unchanged.
    */
   private Tower selectedTower;
   public boolean showRange;
   private int waveIndex = 0;
   /**
    * Only slot 0 is filled, by buildRangeCircle, with offsets from the circle centre; reset
    * creates both slots.
    */
   private Vector[] rangePoints = new Vector[2];
   /**
    * Config whose range circle paint draws; null means no circle.
    */
   private UnitConfig towerType;
   private Sprite rangeImage;

   /**
    * update and the paint methods dereference these panels and cursorSprite, so this must run
    * first.
    */
   public void initPanels() {
      this.hud = new HudPanel();
      this.hud.load();
      this.cursorSprite = ResourceCache.getTile(1208001);
      this.itemMenu = new ItemMenu();
      this.itemMenu.init();
      this.infoPanel = new ItemEffectPanel();
      this.infoPanel.init();
   }

   /**
    * The cells are checked at (col, row), but the sprite is placed and anchored at the cursor, so
    * callers must pass the cursor cell, as buildAtCursor does.
    */
   public void buildTower(int col, int row, int kind) {
      UnitConfig config = GameRegistry.towerTypes.getUpgrade(kind, 0);
      // The cost is config.price. Money is checked before the cells; either failure vibrates
      // and changes nothing.
      if (!this.hasMoney(config.price)) {
         MainMidlet.getInstance().vibrate(100);
      } else {
         // A tower occupies a 2x2 block of free cells
         if (GameRegistry.mapGrid.matchTile(col, row, 1) > 0 && GameRegistry.mapGrid.matchTile(col + 1, row, 1) > 0 && GameRegistry.mapGrid.matchTile(col, row + 1, 1) > 0 && GameRegistry.mapGrid.matchTile(col + 1, row + 1, 1) > 0) {
            Tower tower = new Tower();
            tower.setData(config);
            tower.setPosition(GameRegistry.mapGrid.toPixelX(this.cursorX + 1), GameRegistry.mapGrid.toPixelY(this.cursorY + 1));
            tower.setAnchor((short)this.cursorX, (short)this.cursorY);
            // The cost starts at the price paid. destroyTower refunds from the cost, and
            // upgradeTower adds to it.
            tower.addCost(config.price);
            tower.reset();
            // Towers live in sprite group 1, which findTower scans and destroyTower and
            // upgradeTower remove from.
            GameController.spriteRegistry.addSprite(tower, 1, 2);
            // Writes index 2 over all four cells; destroyTower later writes 0 over the same block.
            GameRegistry.mapGrid.setTileIndex(col, row, 2);
            GameRegistry.mapGrid.setTileIndex(col + 1, row, 2);
            GameRegistry.mapGrid.setTileIndex(col, row + 1, 2);
            GameRegistry.mapGrid.setTileIndex(col + 1, row + 1, 2);
            // Deducted only after the tower is registered. hasMoney checked money >= price, so
            // this never takes money below what it was minus the price.
            this.spendMoney(config.price);
         } else {
            MainMidlet.getInstance().vibrate(100);
         }
      }

   }

   public void buildAtCursor(int kind) {
      this.buildTower(this.cursorX, this.cursorY, kind);
   }

   /**
    * Linear scan of group 1 that returns the first tower whose cell equals (x, y), or null.
    * Callers pass the top-left cell of a block.
    */
   public Tower findTower(int x, int y) {
      Vector towers = GameController.spriteRegistry.getSprites(1);

      for (int i = 0; i < towers.size(); ++i) {
         Tower tower = (Tower)towers.elementAt(i);
         if (tower.getCellX() == x && tower.getCellY() == y) {
            return tower;
         }
      }

      return null;
   }

   /**
    * Does nothing when findTower finds no tower at (col, row).
    */
   public void destroyTower(int col, int row) {
      Tower tower = this.findTower(col, row);
      if (tower != null) {
         GameRegistry.mapGrid.setTileIndex(col, row, 0);
         GameRegistry.mapGrid.setTileIndex(col + 1, row, 0);
         GameRegistry.mapGrid.setTileIndex(col, row + 1, 0);
         GameRegistry.mapGrid.setTileIndex(col + 1, row + 1, 0);
         DebugLog.println(new StringBuffer().append("destroyTower : $").append(tower.getCost()).toString());
         // The refund is a percentage of the cost, truncated. For example, a cost of 50 at 80
         // gives 40.
         this.addMoney(tower.getCost() * UpgradeData.getInstance().getRefundPercent() / 100);
         // Type 3 is the type upgradeTower refuses, and it is the only type that calls
         // removeAuraBuff before its sprite is removed.
         if (tower.getData().type == 3) {
            tower.removeAuraBuff();
         }

         GameController.spriteRegistry.removeSprite(tower, 1);
      }

   }

   public void destroyAtCursor() {
      this.destroyTower(this.cursorX, this.cursorY);
   }

   /**
    * Builds a fresh tower from the next level's config instead of changing the old one. Like
    * buildTower, it positions the new tower at the cursor, not at (col, row).
    */
   public void upgradeTower(int col, int row) {
      Tower oldTower = this.findTower(col, row);
      if (oldTower != null) {
         int level = oldTower.getData().level;
         int type = oldTower.getData().type;
         // Level 2 is the highest. Towers of type 3 cannot be upgraded.
         if (level >= 2) {
            MainMidlet.getInstance().vibrate(100);
         } else if (type == 3) {
            MainMidlet.getInstance().vibrate(100);
         } else {
            UnitConfig config = GameRegistry.towerTypes.getUpgrade(type, level + 1);
            if (!this.hasMoney(config.price)) {
               MainMidlet.getInstance().vibrate(100);
            } else {
               DebugLog.println(new StringBuffer().append("upgradeTower : (").append(config.type).append(",").append(config.level).append(",").append(config.attackRange).append(")").toString());
               // The old sprite leaves group 1 before the new one is added, so findTower at this
               // cell then returns only the new tower. The grid cells are not rewritten.
               GameController.spriteRegistry.removeSprite(oldTower, 1);
               Tower newTower = new Tower();
               newTower.setData(config);
               int pixelX = GameRegistry.mapGrid.toPixelX(this.cursorX + 1);
               int pixelY = GameRegistry.mapGrid.toPixelY(this.cursorY + 1);
               newTower.setPosition(pixelX, pixelY);
               newTower.setAnchor((short)this.cursorX, (short)this.cursorY);
               // The new cost adds this price to everything already paid, so a later refund
               // covers the whole investment.
               newTower.addCost(config.price + oldTower.getCost());
               newTower.reset();
               GameController.spriteRegistry.addSprite(newTower, 1, 2);
               OverlayManager.getInstance().createLabel(1005001, 0, (byte)0, pixelX, pixelY, 4);
               this.spendMoney(config.price);
               SoundManager.getInstance().playSound("up.wav", 1);
            }

         }
      }
   }

   public void upgradeAtCursor() {
      this.upgradeTower(this.cursorX, this.cursorY);
   }

   /**
    * The panels update every frame, even while paused or after the level ends; only the simulation
    * loop below is gated.
    */
   public void update() {
      this.hud.update();
      this.itemMenu.update();
      this.infoPanel.update();
      if (!this.paused && !this.levelDone) {
         // Runs one simulation step per speed level
         for (int step = 0; step < this.speedRate; ++step) {
            // The order is fixed: the spawner first, then sprite groups 31, 11, 9, 1 (towers) and
            // 2 (the group isLevelCleared counts).
            GameRegistry.enemySpawner.tick();
            GameController.spriteRegistry.updateType(31);
            GameController.spriteRegistry.updateType(11);
            GameController.spriteRegistry.updateType(9);
            GameController.spriteRegistry.updateType(1);
            GameController.spriteRegistry.updateType(2);
         }
      }

      // levelDone latches, so pushSlotMachine or pushResult fires once and the simulation stops
      // until reset clears it. Clearing is tested before lives, so a frame that meets both counts
      // as a win.
      if (!this.levelDone) {
         if (this.isLevelCleared()) {
            GameController.getInstance().pushSlotMachine();
            this.levelDone = true;
         } else if (this.isOutOfLives()) {
            GameController.getInstance().pushResult(false);
            this.levelDone = true;
         }
      }

      boolean pausePressed = false;
      // Key 0 or a touch on the 24x22 box at (192, 24) pauses. Touches count only once the HUD
      // reports settled.
      if (GameCanvas.buttonPanel.wasPressed(KeyCodes.key0)) {
         pausePressed = true;
      } else if (this.hud.isSettled() && GameCanvas.touchTracker.handleKey(new Rect(192, 24, 24, 22), 0)) {
         pausePressed = true;
         GameCanvas.touchTracker.consume();
      }

      boolean speedPressed = false;
      // The # key or the box just right of the pause box changes speed.
      if (GameCanvas.buttonPanel.wasPressed(KeyCodes.keyHash)) {
         speedPressed = true;
      } else if (this.hud.isSettled() && GameCanvas.touchTracker.handleKey(new Rect(216, 24, 24, 22), 0)) {
         speedPressed = true;
         GameCanvas.touchTracker.consume();
      }

      // At most one action per frame: pause wins over speed, and speed wins over interact.
      if (pausePressed) {
         this.paused = !this.paused;
      } else if (speedPressed) {
         // Toggles 1 to 2 and any value above 1 back to 1; a value below 1 is left unchanged.
         if (this.speedRate == 1) {
            this.speedRate = 2;
         } else if (this.speedRate > 1) {
            this.speedRate = 1;
         }

         DebugLog.println(new StringBuffer().append("SpeedRate : ").append(this.speedRate).toString());
      } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.key5 | KeyCodes.fire)) {
         this.interact();
      }

      // Movement is read even while paused or after the level ends.
      this.handleMovement();
   }

   /**
    * Only the top-left cell is tested here. Tile 4 opens the tower panel for the tower found at
    * the cursor, and tile 1 opens the build menu.
    */
   public void interact() {
      if (GameRegistry.mapGrid.matchTile(this.cursorX, this.cursorY, 4) > 0) {
         GameController.getInstance().pushTowerPanel(this.findTower(this.cursorX, this.cursorY));
      } else if (GameRegistry.mapGrid.matchTile(this.cursorX, this.cursorY, 1) > 0) {
         GameController.getInstance().pushBuildMenu();
      }

   }

   /**
    * Keys move by one 2x2 block, in at most one direction per frame, and only while the new
    * top-left cell stays on the map. With 10 columns the cursor stops at x = 8, since 8 + 2 < 10
    * is false.
    */
   private void handleMovement() {
      boolean moved = false;
      if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2)) {
         if (this.cursorY > 0) {
            this.cursorY -= 2;
            moved = true;
            // setCommand 203 is used when the cursor is in the top block row, and 204 once it is
            // lower.
            if (this.cursorY < 2) {
               this.hud.setCommand(203);
            }
         }
      } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8)) {
         if (this.cursorY + 2 < GameRegistry.mapGrid.getMapRows()) {
            this.cursorY += 2;
            moved = true;
            if (this.cursorY >= 2) {
               this.hud.setCommand(204);
            }
         }
      } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {
         if (this.cursorX > 0) {
            this.cursorX -= 2;
            moved = true;
         }
      } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {
         if (this.cursorX + 2 < GameRegistry.mapGrid.getMapCols()) {
            this.cursorX += 2;
            moved = true;
         }
      }

      // A touch is shifted by the viewport into world pixels, then converted to cells and snapped
      // down to even cells, so cell 7 becomes 6. Touching the block already under the cursor acts
      // like fire.
      if (GameCanvas.isTouchTriggered(new Rect(0, 0, ScreenLayout.clipWidth, ScreenLayout.clipHeight), 0)) {
         DebugLog.println("Kamisama logic : user touched screen ..");
         Point touch = GameCanvas.touchTracker.getHitItem(0);
         int worldX = GameRegistry.viewport.getX() + touch.x;
         int worldY = GameRegistry.viewport.getY() + touch.y;
         int cellX = GameRegistry.mapGrid.toCellX(worldX);
         int cellY = GameRegistry.mapGrid.toCellY(worldY);
         // Snap to the even cell that starts a 2x2 block
         if (cellX % 2 > 0) {
            --cellX;
         }

         if (cellY % 2 > 0) {
            --cellY;
         }

         DebugLog.println(new StringBuffer().append("MapXY ").append(cellX).append(" ").append(cellY).toString());
         if (this.cursorX == cellX && this.cursorY == cellY) {
            this.interact();
         } else {
            moved = true;
            this.cursorX = cellX;
            this.cursorY = cellY;
            if (this.cursorY < 2) {
               this.hud.setCommand(203);
            } else {
               this.hud.setCommand(204);
            }
         }
      }

      // If the cursor's 32-pixel block is outside the view, the viewport scrolls 32 pixels toward
      // it, one axis per frame, so a long touch jump catches up over several frames.
      int screenX = GameRegistry.mapGrid.toViewX(this.cursorX);
      int screenY = GameRegistry.mapGrid.toViewY(this.cursorY);
      if (screenX < 0) {
         GameRegistry.viewport.scrollX(-32);
      } else if (screenX + 32 > ScreenLayout.clipWidth) {
         GameRegistry.viewport.scrollX(32);
      } else if (screenY < 0) {
         GameRegistry.viewport.scrollY(-32);
      } else if (screenY + 32 > ScreenLayout.clipHeight) {
         GameRegistry.viewport.scrollY(32);
      }

      // Selection and the range circle refresh only after a move, so a grid change under a still
      // cursor shows only once updateSelection or refreshSelection runs.
      if (moved) {
         this.updateSelection(this.cursorX, this.cursorY);
      }

   }

   /**
    * Sets the cursor sprite action from the 2x2 block at (col, row). It uses 0 when all four cells
    * match 1, 1 when all match 4 (which also selects that tower and its range circle), and 2
    * otherwise; paintAll draws the cursor only for 2. The tower is looked up at the cursor, so
    * (col, row) must equal it.
    */
   public void updateSelection(int col, int row) {
      // Clears the previous tower's circle first; setTowerType needs the vectors created by reset.
      if (this.selectedTower != null) {
         this.setTowerType(null);
      }

      if (GameRegistry.mapGrid.matchTile(col, row, 1) > 0 && GameRegistry.mapGrid.matchTile(col + 1, row, 1) > 0 && GameRegistry.mapGrid.matchTile(col, row + 1, 1) > 0 && GameRegistry.mapGrid.matchTile(col + 1, row + 1, 1) > 0) {
         this.cursorSprite.setAction(0);
         this.selectedTower = null;
         this.setTowerType(null);
      } else if (GameRegistry.mapGrid.matchTile(col, row, 4) > 0 && GameRegistry.mapGrid.matchTile(col + 1, row, 4) > 0 && GameRegistry.mapGrid.matchTile(col, row + 1, 4) > 0 && GameRegistry.mapGrid.matchTile(col + 1, row + 1, 4) > 0) {
         this.cursorSprite.setAction(1);
         this.selectedTower = this.findTower(this.cursorX, this.cursorY);
         this.setTowerType(this.selectedTower.getData());
      } else {
         this.cursorSprite.setAction(2);
      }

   }

   public void refreshSelection() {
      this.updateSelection(this.cursorX, this.cursorY);
   }

   /**
    * Both cursor paints place the sprite at the view position of cell (cursorX, cursorY + 2), the
    * row just below the block.
    */
   public void paintRange(Graphics g) {
      if (this.showRange) {
         int screenX = GameRegistry.mapGrid.toViewX(this.cursorX);
         int screenY = GameRegistry.mapGrid.toViewY(this.cursorY + 2);
         this.cursorSprite.draw(g, screenX, screenY);
      }

   }

   public void paintCursor(Graphics g) {
      int screenX = GameRegistry.mapGrid.toViewX(this.cursorX);
      int screenY = GameRegistry.mapGrid.toViewY(this.cursorY + 2);
      this.cursorSprite.draw(g, 5, 0, screenX, screenY);
   }

   /**
    * The cursor overlay is drawn first, and only for action 2; the HUD, item menu and info panel
    * then draw over it.
    */
   public void paintAll(Graphics g) {
      if (this.cursorSprite.getAction() == 2) {
         this.paintCursor(g);
      }

      this.hud.draw(g);
      this.itemMenu.draw(g);
      this.infoPanel.draw(g);
   }

   public void addMoney(int amount) {
      this.money += amount;
   }

   public boolean hasMoney(int amount) {
      return this.money >= amount;
   }

   public void spendMoney(int amount) {
      this.money -= amount;
   }

   /**
    * Stops at zero, so this path never makes lives negative.
    */
   public void loseLife() {
      if (this.lives > 0) {
         --this.lives;
      }

   }

   public void applyPenalty() {
      if (this.lives > 0) {
         // This can go below zero, for example 3 becomes -2. isOutOfLives tests <= 0, so that
         // still ends the level.
         this.lives -= 5;
      }

   }

   /**
    * Creates the rangePoints vectors before setTowerType runs, since clearing them needs them to
    * exist.
    */
   public void reset() {
      this.rangeImage = ResourceCache.getTile(1270002);

      for (int i = 0; i < this.rangePoints.length; ++i) {
         this.rangePoints[i] = new Vector();
      }

      StarSelectScreen.bonusFlag = false;
      this.levelDone = false;
      this.setTowerType(null);
      // The level starts paused unless the guide has already been played.
      this.paused = !GameScene.isGuidePlayed();
      this.speedRate = 1;
      this.showRange = true;
      UpgradeData upgrades = UpgradeData.getInstance();
      // Money and lives come from UpgradeData. For example, base lives 10 plus bonus 2 starts the
      // level at 12.
      this.money = upgrades.getStartMoney();
      this.lives = upgrades.getBaseLives() + upgrades.getBonusLives();
      this.score = 0;
      // The cursor starts on even cells, which keeps it on a 2x2 block boundary as handleMovement
      // expects.
      this.cursorX = 6;
      this.cursorY = 8;
   }

   /**
    * True only when the spawner is on its last schedule and last wave and sprite group 2 is empty.
    */
   public boolean isLevelCleared() {
      return GameRegistry.enemySpawner.getScheduleNumber() == GameRegistry.enemySpawner.getScheduleCount() && GameRegistry.enemySpawner.isLastWave() && GameController.spriteRegistry.getSprites(2).size() == 0;
   }

   public boolean isOutOfLives() {
      return this.lives <= 0;
   }

   /**
    * Both point lists are emptied before any rebuild, so switching towers never mixes two circles.
    */
   public void setTowerType(UnitConfig config) {
      this.towerType = config;

      for (int i = 0; i < this.rangePoints.length; ++i) {
         this.rangePoints[i].removeAllElements();
      }

      if (config != null) {
         this.buildRangeCircle();
      }

   }

   // Precomputes the points of the range circle of the selected tower type
   private void buildRangeCircle() {
      // Angles step by 1080 / radius degrees, so points stay about 6π (about 18.8) pixels of arc
      // apart whatever the radius. For radius 60 the step is 18 degrees, which gives 20 points.
      // Each point is radius times cosine and sine, truncated to whole pixels.
      Duration radius = new Duration(this.towerType.attackRange);
      Duration angle = new Duration(0);

      Duration step;
      for(step = TimeUtil.divide(new Duration(1080), new Duration(radius)); angle.getWhole() < 360; angle = TimeUtil.add(angle, step)) {
         Point point = new Point();
         Duration trig = TimeUtil.cosOf(angle);
         Duration scaled = TimeUtil.multiply(radius, trig);
         point.x = scaled.getWhole();
         trig = TimeUtil.sinOf(angle);
         scaled = TimeUtil.multiply(radius, trig);
         point.y = scaled.getWhole();
         this.rangePoints[0].addElement(point);
      }

   }

   private void paintRangeCircle(Graphics g, UnitConfig config) {
      // Centres the circle on cell (cursorX + 1, cursorY + 1), the same cell buildTower uses to
      // position the tower.
      this.paintRangeCircleAt(g, GameRegistry.mapGrid.toViewX(this.cursorX + 1), GameRegistry.mapGrid.toViewY(this.cursorY + 1), config);
   }

   /**
    * Draws rangeImage at each precomputed offset from the origin; only slot 0 is read.
    */
   private void paintRangeCircleAt(Graphics g, int originX, int originY, UnitConfig config) {
      for (int i = 0; i < this.rangePoints[0].size(); ++i) {
         Point point = (Point)this.rangePoints[0].elementAt(i);
         int drawX = point.x + originX;
         int drawY = point.y + originY;
         this.rangeImage.draw(g, drawX, drawY);
      }

   }

   /**
    * Draws only the range circle, and only while a tower type is selected; paintAll draws the
    * cursor and panels separately.
    */
   public void paint(Graphics g) {
      if (this.towerType != null) {
         this.paintRangeCircle(g, this.towerType);
      }

   }
}
