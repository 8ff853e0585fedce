package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

/**
 * There is no length or version in the record, so any field change must match the data file.
 */
public class LevelConfig extends Loadable {
    public int baseHp;
    public int hpPerLevel;
    public int speed;
    public int startLives;
    public int totalWaves;
    public int difficulty;
    public int spriteId;
    public String title;
    public String description;

    /**
     * The enemy type is the record key.
     */
    public int getTypeIndex() {
        return getKey();
    }

    /**
     * Factory method for Loadable instantiation.
     */
    public Loadable newInstance() {
        return new LevelConfig();
    }

    /**
     * Reads the record key, seven ints and two strings from the input stream.
     */
    public void readFrom(DataInputStream ds) throws Exception {
        // The read order here must match the file layout exactly.
        this.readKey(ds);
        this.baseHp = ds.readInt();
        this.hpPerLevel = ds.readInt();
        this.speed = ds.readInt();
        this.startLives = ds.readInt();
        this.totalWaves = ds.readInt();
        this.difficulty = ds.readInt();
        this.spriteId = ds.readInt();
        this.title = ds.readUTF();
        this.description = ds.readUTF();
    }
}
