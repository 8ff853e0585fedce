package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

public class TowerConfig extends Loadable {
    public int buildCost;
    public int range;
    public int damage;
    private int fireRate;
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
        this.damage = ds.readInt();
        this.fireRate = ds.readInt();
        this.name = ds.readUTF();
        this.description = ds.readUTF();
    }

    /**
     * Returns the same fireRate whatever level is passed.
     */
    public int cooldownFor(int level) {
        return fireRate;
    }
}
