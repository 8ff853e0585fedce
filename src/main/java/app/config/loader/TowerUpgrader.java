/*
 * Loads tower level records, archer spawn records and upgrade cards from /r5 into separate lists,
 * then applies bought upgrades to the level records in place. Level records sit in one flat list,
 * three per tower type. applyUpgrades checks five upgrade slots and pairs slot i with card i and
 * tower type i. getNextUpgrade returns the record one level above a tower's current one.
 */
package app.config.loader;

import app.battle.Tower;
import app.config.SpawnConfig;
import app.config.TowerConfig;
import app.config.UnitConfig;
import app.media.DebugLog;
import app.media.ResourceLoader;
import app.save.UpgradeData;

import java.util.Vector;

public class TowerUpgrader {
    /**
     * Flat list of level records, three per tower type in order, and both getUpgrade and
     * applyUpgrades depend on that layout.
     */
    private Vector towerLevels;
    private Vector archerTowers;
    private Vector upgradeCards;

    public void loadTowerLevels(String fileName) {
        // The list is replaced on each call, and GameScene calls this just before applyUpgrades.
        this.towerLevels = new Vector();
        ResourceLoader.loadRecordsToVector("/r5", fileName, this.towerLevels, new UnitConfig());
    }

    public void loadArchers(String fileName) {
        this.archerTowers = new Vector();
        ResourceLoader.loadRecordsToVector("/r5", fileName, this.archerTowers, new SpawnConfig());
    }

    public void loadUpgradeCards(String fileName) {
        this.upgradeCards = new Vector();
        ResourceLoader.loadRecordsToVector("/r5", fileName, this.upgradeCards, new TowerConfig());
    }

    /**
     * Needs loadTowerLevels and loadUpgradeCards to have run. Records are changed in place, so a second
     * call compounds cases 1 to 4.
     */
    public void applyUpgrades() {
        UpgradeData upgrades = UpgradeData.getInstance();
        // There are five slots, 0 to 4, and each one works on the tower type with the same number
        // and the card at the same index.
        for (int i = 0; i < 5; ++i) {
            if (upgrades.isUpgraded(i)) {
                TowerConfig card = this.getUpgradeCard(i);
                switch (i) {
                    case 0:
                        // Each case changes levels 0 to 2 of its type.
                        for (int j = 0; j < 3; ++j) {
                            this.getUpgrade(0, j).critChance = 15;
                            // Each card's bonusFor value serves as its bonus figure.
                            this.getUpgrade(0, j).critBonus = card.bonusFor(0);
                        }
                        DebugLog.println("MELEE TOWER UPG !");
                        break;
                    case 1:
                        for (int j = 0; j < 3; ++j) {
                            int p = this.getUpgrade(1, j).attackRange;
                            // Widens range by the card percentage: a range of 120 with a bonus of
                            // 25 gives 120 * 125 / 100 = 150.
                            this.getUpgrade(1, j).attackRange = p * (100 + card.bonusFor(0)) / 100;
                        }
                        DebugLog.println("ARCHER TOWER UPG !");
                        break;
                    case 2:
                        for (int j = 0; j < 3; ++j) {
                            int p = this.getUpgrade(2, j).minRange;
                            // Divides by the bonus percentage. A minimum range of 100 with a bonus
                            // of 25 gives 80, truncated by integer division.
                            this.getUpgrade(2, j).minRange = p * 100 / (100 + card.bonusFor(0));
                        }
                        DebugLog.println("SPLASH TOWER UPG !");
                        break;
                    case 3:
                        for (int j = 0; j < 3; ++j) {
                            int p = this.getUpgrade(3, j).attackRange;
                            // A flat 24 is added here, and the card's bonus is not read.
                            this.getUpgrade(3, j).attackRange = p + 24;
                        }
                        DebugLog.println("ASSIST TOWER UPG !");
                        break;
                    case 4:
                        for (int j = 0; j < 3; ++j) {
                            int p = this.getUpgrade(4, j).price;
                            // Lowers the price by the bonus percentage: a price of 200 with a
                            // bonus of 25 gives 200 * 100 / 125 = 160.
                            this.getUpgrade(4, j).price = p * 100 / (100 + card.bonusFor(0));
                        }
                        DebugLog.println("DECELERATE TOWER UPG !");
                        break;

                }
            }
        }

    }

    public UnitConfig getUpgrade(int type, int level) {
        // Type 1, level 2 reads element 1 * 3 + 2 = 5, and a level above 2 would reach into the
        // next type's records.
        return (UnitConfig) this.towerLevels.elementAt(type * 3 + level);
    }

    public UnitConfig getNextUpgrade(Tower affectedTower) {
        // Past level 2 there is no next upgrade.
        int nextLevel = 1 + affectedTower.getData().level;
        if (nextLevel > 2) {
            return null;
        } else {
            return this.getUpgrade(affectedTower.getData().type, nextLevel);
        }
    }

    public TowerConfig getUpgradeCard(int index) {
        return (TowerConfig) this.upgradeCards.elementAt(index);
    }
}
