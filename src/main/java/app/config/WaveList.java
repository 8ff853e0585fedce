/*
 * Reads a record key and then a list of WaveEntry records, which WaveScheduler walks by index as
 * the waves of one schedule.
 */
package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;
import java.util.Vector;

public class WaveList extends Loadable {
    public Vector entries;

    public Loadable newInstance() {
        return new WaveList();
    }

    public void readFrom(DataInputStream ds) throws Exception {
        this.readKey(ds);
        this.entries = Loadable.readList(ds, new WaveEntry());
    }
}
