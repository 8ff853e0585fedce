package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

/**
 * Fields are read positionally: three bytes, then two shorts.
 */
public class WaveEntry extends Loadable {
    public byte kind;
    public byte side;
    public byte repeat;
    public short delayTicks;
    public short intervalTicks;

    public Loadable newInstance() {
        return new WaveEntry();
    }

    public void readFrom(DataInputStream ds) throws Exception {
        this.kind = ds.readByte();
        this.side = ds.readByte();
        this.repeat = ds.readByte();
        // Stored repeat is one less than the file value, so 1 becomes 0 and 0 wraps to -1.
        --this.repeat;
        this.delayTicks = ds.readShort();
        this.intervalTicks = ds.readShort();
    }
}
