package game.loader;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * A record of a data file. A record list is a short count, then that many records; each record
 * that has a key starts with it as an int.
 */
public abstract class Loadable {
    protected int key;

    public abstract Loadable newInstance();

    public abstract void readFrom(DataInputStream ds) throws Exception;

    protected void readKey(DataInputStream ds) throws Exception {
        this.key = ds.readInt();
    }

    public int getKey() {
        return key;
    }

    /**
     * Reads a short count, then that many records, each a new instance of the prototype.
     */
    public static Vector readList(DataInputStream ds, Loadable prototype) throws Exception {
        int count = ds.readShort();
        Vector list = new Vector();
        for (int i = 0; i < count; i++) {
            Loadable record = prototype.newInstance();
            record.readFrom(ds);
            list.addElement(record);
        }
        return list;
    }
}
