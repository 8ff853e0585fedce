package app.screen4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.config.loader.TowerUpgrader;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.media.CommonUtil;
import app.save.StarData;
import app.save.UpgradeData;
import game.GameCanvas;
import game.GameController;
import game.SaveData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import testutil.Device;

/**
 * From the main menu's start entry to a level: chapter select, level select and the card shop, and
 * the progress they read from the record store. Every test begins and ends on the main menu.
 */
public class LevelChoiceTest
{

    /** A saved game: each of the first levels of a chapter has i % 3 + 1 stars, the others none. */
    private static void saveStars(int chapterOne, int chapterTwo) throws Exception
    {
        Device.toMainMenu();
        byte[] stars = new byte[36];
        for (int i = 0; i < 18; i++)
        {
            stars[i] = (byte) (i < chapterOne ? i % 3 + 1 : 0);
            stars[18 + i] = (byte) (i < chapterTwo ? i % 3 + 1 : 0);
        }
        CommonUtil.writeRecord("rmsStar", stars);
    }

    private static ChapterSelectScreen chapters() throws Exception
    {
        Device.toMainMenu();
        while (((Byte) Device.field(GameCanvas.getInstance(), "menuIndex")).byteValue() != 0)
        {
            key(DOWN);
        }
        pressUntilTop(SOFT_LEFT, ChapterSelectScreen.class);
        return (ChapterSelectScreen) top();
    }

    private static void backToMainMenu() throws Exception
    {
        while (((Byte) Device.field(GameCanvas.getInstance(), "panel")).byteValue() != GameCanvas.PANEL_MAIN_MENU)
        {
            key(SOFT_RIGHT);
        }
    }

    @Test
    public void chapterTwoOpensOnceEveryLevelOfChapterOneHasStars() throws Exception
    {
        saveStars(17, 0);
        ChapterSelectScreen chapters = chapters();
        // the card shows the stars of the saved game: 17 levels of 1, 2, 3, 1, ... stars
        assertEquals(33, StarData.getInstance().getTotalStars(0));
        key(DOWN);
        assertEquals(0, ChapterSelectScreen.selectedIndex);
        Rect card = ((Rect[]) Device.field(chapters, "bounds"))[1];
        Device.tap(card.getCenterX(), card.getCenterY());
        Device.frames(2);
        assertSame(chapters, top());
        backToMainMenu();

        saveStars(18, 0);
        chapters();
        key(DOWN);
        assertEquals(1, ChapterSelectScreen.selectedIndex);
        pressUntilTop(SOFT_LEFT, ReelScene.class);
        assertEquals(new Byte((byte) 0), Device.field(top(), "openLevel"));
        backToMainMenu();
        ChapterSelectScreen.selectedIndex = 0;
    }

    @Test
    public void levelSelectOpensLevelsUpToTheFirstWithoutStarsOverTwoPages() throws Exception
    {
        saveStars(13, 0);
        chapters();
        pressUntilTop(SOFT_LEFT, ReelScene.class);
        final ReelScene levels = (ReelScene) top();
        assertEquals(new Byte((byte) 13), Device.field(levels, "openLevel"));

        // right from the last column slides to the second page, which holds levels 13 to 18
        key(RIGHT);
        key(RIGHT);
        Device.pressUntil(RIGHT, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) Device.field(levels, "page")).byteValue() == 1;
            }
        });
        key(RIGHT);
        key(RIGHT);
        // level 15 is locked, level 14 is the next to play
        key(SOFT_LEFT);
        assertSame(levels, top());
        key(LEFT);
        pressUntilTop(SOFT_LEFT, UpgradeScreen.class);
        // the shop's start plays level selectedPage * 12 + cursor + 1 (GameController.startSelectedLevel)
        assertEquals(13, ReelScene.selectedPage * 12 + ReelScene.cursor);
        backToMainMenu();
    }

    @Test
    public void theShopSellsACardForStarsAndRefusesWithoutAndTheLevelPlaysWithIt() throws Exception
    {
        saveStars(1, 0);
        chapters();
        pressUntilTop(SOFT_LEFT, ReelScene.class);
        pressUntilTop(SOFT_LEFT, UpgradeScreen.class);
        UpgradeData upgrade = UpgradeData.getInstance();
        upgrade.points = 0;

        // card 1 makes the archer towers reach further
        key(RIGHT);
        pressUntilTop(SOFT_LEFT, LevelStartScreen.class);
        Object card = top();
        int price = GameRegistry.towerTypes.getUpgradeCard(1).price;
        key(FIRE);
        assertFalse(upgrade.isUpgraded(1));
        assertEquals(new Integer(1), Device.field(card, "state"));
        key(SOFT_LEFT);
        assertEquals(new Integer(0), Device.field(card, "state"));

        upgrade.addPoints(price + 1);
        key(FIRE);
        assertTrue(upgrade.isUpgraded(1));
        assertEquals(1, upgrade.points);
        pressUntilTop(SOFT_RIGHT, UpgradeScreen.class);

        TowerUpgrader towers = GameRegistry.towerTypes;
        towers.loadTowerLevels("towerData.std");
        int range = towers.getUpgrade(1, 0).attackRange;
        // start is below the three rows of cards; the loading screen reads the towers with the card
        key(DOWN);
        key(DOWN);
        key(DOWN);
        pressUntilTop(SOFT_LEFT, app.scene.GameScene.class);
        assertEquals(1, GameController.getInstance().levelIndex);
        assertEquals(1, GameController.getInstance().levelSub);
        Device.frames(2);
        int bonus = towers.getUpgradeCard(1).bonusFor(0);
        assertTrue(bonus > 0);
        assertEquals(range * (100 + bonus) / 100, towers.getUpgrade(1, 0).attackRange);

        // the way back from the chapters to the main menu
        app.game.GameClock.quitToMainMenu();
        Device.toMainMenu();
    }

    @Test
    public void progressIsReadBackFromTheRecordStoreAtStartUp() throws Exception
    {
        Device.toMainMenu();
        StarData.getInstance().setStars(1, 4, (byte) 2);
        UpgradeData.getInstance().addPoints(3);
        int points = UpgradeData.getInstance().points;

        // a restart begins with nothing in memory; the start-up loader reads the stores
        StarData.getInstance().readFrom(new DataInputStream(new ByteArrayInputStream(new byte[36])));
        UpgradeData.getInstance().readFrom(new DataInputStream(new ByteArrayInputStream(new byte[13])));
        SaveData.loadAll();
        assertEquals(2, StarData.getInstance().getStars(1, 4));
        assertEquals(points, UpgradeData.getInstance().points);
    }
}
