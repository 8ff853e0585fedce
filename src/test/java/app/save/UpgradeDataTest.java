package app.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameRegistry;
import app.media.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

import testutil.Device;

/**
 * The rule of the card shop: a card costs stars (the price of its upgrade card), is refused
 * below that, is bought at exactly that, is saved, and is never charged twice. The shop screens
 * themselves are played in LevelChoiceTest.
 */
public class UpgradeDataTest
{
    @Test
    public void cardIsRefusedBelowItsPriceBoughtAtItSavedAndNeverChargedTwice() throws Exception
    {
        Device.start();
        GameRegistry.towerTypes.loadUpgradeCards("upgradeData.std");
        UpgradeData upgrades = UpgradeData.getInstance();
        int price = GameRegistry.towerTypes.getUpgradeCard(2).price;
        assertTrue(price > 0);

        upgrades.points = price - 1;
        upgrades.purchase(2);
        assertFalse(upgrades.isUpgraded(2));
        assertEquals(price - 1, upgrades.points);

        upgrades.addPoints(1);
        upgrades.purchase(2);
        assertTrue(upgrades.isUpgraded(2));
        assertEquals(0, upgrades.points);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(CommonUtil.readRecord("rmsUPG")));
        assertEquals(0, saved.readInt());
        saved.skipBytes(2);
        assertTrue(saved.readBoolean());

        upgrades.points = price;
        upgrades.purchase(2);
        assertEquals(price, upgrades.points);
    }
}
