/*
 * Reads one tower level record: the key, thirteen ints and two UTF strings. TowerUpgrader keeps
 * these records in one flat list and changes crit, range and price fields in place when upgrades
 * apply.
 */
package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

public class UnitConfig extends Loadable {
    /**
     * With level, this fixes the record's slot in TowerUpgrader's flat list at type * 3 + level,
     * and getNextUpgrade adds one to level.
     */
    public int type;
    public int level;
    public int minDamage;
    public int maxDamage;
    /**
     * Upgrade slot 2 shrinks this value by the card's percentage.
     */
    public int minRange;
    public int attackRange;
    public int attackSpeed;
    public int critChance;
    public int critBonus;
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
        this.minDamage = ds.readInt();
        this.maxDamage = ds.readInt();
        this.minRange = ds.readInt();
        this.attackRange = ds.readInt();
        this.attackSpeed = ds.readInt();
        this.critChance = ds.readInt();
        this.critBonus = ds.readInt();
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
