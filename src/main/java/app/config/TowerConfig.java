/*
 * Reads an upgrade card record of key, three ints, a bonus int and two UTF strings, and
 * TowerUpgrader reads the card's bonus through bonusFor.
 */
package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

public class TowerConfig extends Loadable {
    public int buildCost;
    public int range;
    public int price;
    /**
     * Private, so bonusFor is its only reader, and applyUpgrades uses it as a percentage or a crit
     * bonus.
     */
    private int bonus;
    public String name;
    public String description;

    @Override
    public Loadable newInstance() {
        return new TowerConfig();
    }

    @Override
    public void readFrom(DataInputStream ds) throws Exception {
        this.readKey(ds);
        this.buildCost = ds.readInt();
        this.range = ds.readInt();
        this.price = ds.readInt();
        this.bonus = ds.readInt();
        this.name = ds.readUTF();
        this.description = ds.readUTF();
    }

    /**
     * Returns the same bonus whatever level is passed.
     */
    public int bonusFor(int level) {
        return bonus;
    }
}
