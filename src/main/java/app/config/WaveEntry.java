package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

/**
 * Fields are read positionally: three bytes, then two shorts.
 */
public class WaveEntry extends Loadable {
    public byte path;
    public byte enemyType;
    public byte level;
    public short delayTicks;
    public short reward;

    public Loadable newInstance() {
        return new WaveEntry();
    }

    public void readFrom(DataInputStream ds) throws Exception {
        this.path = ds.readByte();
        this.enemyType = ds.readByte();
        this.level = ds.readByte();
        // Stored level is one less than the file value, so 1 becomes 0 and 0 wraps to -1.
        --this.level;
        this.delayTicks = ds.readShort();
        this.reward = ds.readShort();
    }
}
