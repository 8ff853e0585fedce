/*
 * Static holders shared across the game. itemBuffer, enemySpawner, enemyTypes and towerTypes exist
 * from class load. viewport, mapGrid, screenStack and gameWorld start null and must be assigned
 * before anything reads them.
 */
package app.game;

import app.config.loader.GameConfigLoader;
import app.config.loader.TowerUpgrader;
import app.config.loader.WaveScheduler;
import app.map.Viewport;
import app.model.ItemBuffer;
import game.ListPanel;
import game.scene.ActorList;

public class GameRegistry {
   public static Viewport viewport;
   public static ListPanel mapGrid;
   public static ActorList screenStack;
   public static ItemBuffer itemBuffer = new ItemBuffer();
   public static WaveScheduler enemySpawner = new WaveScheduler();
   public static GameConfigLoader enemyTypes = new GameConfigLoader();
   public static TowerUpgrader towerTypes = new TowerUpgrader();
   public static GameWorld gameWorld;
}
