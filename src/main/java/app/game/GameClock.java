/*
 * Static helpers that pass level flow to GameController. They replay the selected level or restart
 * the game. playNextLevel instead reads the shared selection statics, computes the following
 * level, writes the new selection back and then starts that level.
 */
package app.game;

import app.screen4.ChapterSelectScreen;
import app.screen4.ReelScene;

import game.GameCanvas;
import game.GameController;
import game.SaveData;

import app.commands.ScriptQueue;

public class GameClock {
   public static void playSelectedLevel() {
      GameController.getInstance().startSelectedLevel();
   }

   public static void playNextLevel() {
      byte chapter = (byte)(ChapterSelectScreen.selectedIndex + 1);
      byte reelCursor = ReelScene.cursor;
      int reelPage = ReelScene.selectedPage;
      // Each page holds 12 levels. Page 1 with cursor 5 gives level 18, and the increment makes it
      // 19, which moves to level 1 of the next chapter; a chapter past 2 wraps back to 1.
      byte level = (byte)(reelCursor + 12 * reelPage + 1);
      ++level;
      if (level > 18) {
         ++chapter;
         level = 1;
      }

      if (chapter > 2) {
         chapter = 1;
      }

      // Writes the selection back 0-based, so level 13 becomes page 1, cursor 0.
      ChapterSelectScreen.selectedIndex = (byte)(chapter - 1);
      ReelScene.selectedPage = 0;
      ReelScene.cursor = (byte)(level - 1);
      if (ReelScene.cursor >= 12) {
         ReelScene.selectedPage = 1;
         ReelScene.cursor = (byte)(ReelScene.cursor - 12);
      }

      // Player data is reloaded, the game panel shown and the script queue cleared before the
      // bonus level starts with the new chapter and level.
      SaveData.loadPlayerData();
      GameCanvas.getInstance().showGamePanel();
      ScriptQueue.getInstance().clearQueue();
      GameController.getInstance().startBonusLevel(chapter, level);
   }

   public static void quitToMainMenu() {
      GameController.getInstance().restartGame();
   }
}
