/*
 * Reads a record of key, spawn delay, count, a short-prefixed list of int unit ids and an
 * interval, in that exact stream order.
 */
package app.config;

import game.loader.Loadable;

import java.io.DataInputStream;

public class SpawnConfig extends Loadable {
    public int spawnDelay;
    public int count;
    public int[] unitIds;
    public int interval;

    @Override
    public Loadable newInstance() {
        return new SpawnConfig();
    }

    @Override
    public void readFrom(DataInputStream ds) throws Exception {
        readKey(ds);
        spawnDelay = ds.readInt();
        count = ds.readInt();
        // A zero prefix gives an empty array.
        unitIds = new int[ds.readShort()];
        for (int i = 0; i < unitIds.length; i++) unitIds[i] = ds.readInt();
        interval = ds.readInt();
    }
}
