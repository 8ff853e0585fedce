package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

public class UnitConfig extends Loadable {
    public int type;
    public int level;
    public int armor;
    public int magicResist;
    public int attackPower;
    public int attackRange;
    public int attackSpeed;
    public int gold;
    public int spawnDelay;
    public int price;
    public int spriteId;
    public int impactSpriteId;
    public int bulletSpriteId;
    public String name;
    public String iconName;

    public Loadable newInstance() {
        return new UnitConfig();
    }

    public void readFrom(DataInputStream ds) throws Exception {
        this.readKey(ds);
        this.type = ds.readInt();
        this.level = ds.readInt();
        this.armor = ds.readInt();
        this.magicResist = ds.readInt();
        this.attackPower = ds.readInt();
        this.attackRange = ds.readInt();
        this.attackSpeed = ds.readInt();
        this.gold = ds.readInt();
        this.spawnDelay = ds.readInt();
        // The read order differs from the declaration order, with spriteId before impactSpriteId
        // and price after bulletSpriteId. It must follow the file, not the field list.
        this.spriteId = ds.readInt();
        this.impactSpriteId = ds.readInt();
        this.bulletSpriteId = ds.readInt();
        this.price = ds.readInt();
        this.name = ds.readUTF();
        this.iconName = ds.readUTF();
    }
}
