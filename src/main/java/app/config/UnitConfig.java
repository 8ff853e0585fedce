package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

public class UnitConfig extends Loadable {
    public int hp;
    public int speed;
    public int armor;
    public int magicResist;
    public int attackPower;
    public int attackRange;
    public int attackSpeed;
    public int gold;
    public int spawnDelay;
    public int price;
    public int splashRadius;
    public int count;
    public int level;
    public String name;
    public String iconName;

    public Loadable newInstance() {
        return new UnitConfig();
    }

    public void readFrom(DataInputStream ds) throws Exception {
        this.readKey(ds);
        this.hp = ds.readInt();
        this.speed = ds.readInt();
        this.armor = ds.readInt();
        this.magicResist = ds.readInt();
        this.attackPower = ds.readInt();
        this.attackRange = ds.readInt();
        this.attackSpeed = ds.readInt();
        this.gold = ds.readInt();
        this.spawnDelay = ds.readInt();
        // The read order differs from the declaration order, with splashRadius before count and
        // price after level. It must follow the file, not the field list.
        this.splashRadius = ds.readInt();
        this.count = ds.readInt();
        this.level = ds.readInt();
        this.price = ds.readInt();
        this.name = ds.readUTF();
        this.iconName = ds.readUTF();
    }
}
