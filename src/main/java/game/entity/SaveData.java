/*
 * Holds progress values and a set of visited keys, and writes them to or reads them from a data
 * stream in one fixed order. The visited map serves only as a set: each key maps to an Integer 1,
 * and contains reports presence as 1 or 0.
 */
package game.entity;

import app.media.IntKeyMap;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

public class SaveData {
    public int cachedX;
    public int cachedY;
    public byte state;
    public byte version;
    public byte mode;
    public int score;
    public int level;
    public int stage;
    public int lives;
    public IntKeyMap visited;

    public SaveData() {
        // Integer.MIN_VALUE marks the cached position as unset; reset restores this and clears
        // state.
        cachedX = cachedY = Integer.MIN_VALUE;
        version = 1;
        mode = 2;
        visited = new IntKeyMap();
    }

    public void reset() {
        state = 0;
        cachedY = cachedX = Integer.MIN_VALUE;
    }

    public int contains(int key) {
        if (visited.get(key) == null)
            return 0;
        return 1;
    }

    public void markVisited(int key) {
        visited.put(key, new Integer(1));
    }

    public void unmarkVisited(int key) {
        visited.remove(key);
    }

    /**
     * Layout is bytes version and mode, ints score, level, lives, cachedX and cachedY, byte state,
     * an int count, then one int per visited key; e.g. two keys give 3 + 20 + 4 + 8 = 35 bytes.
     */
    public void save(DataOutputStream stream) throws Exception {
        stream.writeByte(version);
        stream.writeByte(mode);
        stream.writeInt(score);
        stream.writeInt(level);
        stream.writeInt(lives);
        stream.writeInt(cachedX);
        stream.writeInt(cachedY);
        stream.writeByte(state);

        stream.writeInt(visited.size());
        Enumeration keys = visited.keys();
        while (keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            stream.writeInt(key);
        }
    }

    /**
     * Fields are read in exactly the order save writes them, so the two methods must change
     * together.
     */
    public void load(DataInputStream stream) throws Exception {
        version = stream.readByte();
        mode = stream.readByte();
        score = stream.readInt();
        level = stream.readInt();
        lives = stream.readInt();
        cachedX = stream.readInt();
        cachedY = stream.readInt();
        state = stream.readByte();
        // Clearing first makes the loaded keys replace, rather than merge with, the keys already
        // held.
        visited.clear();
        int total = stream.readInt();

        for (int i = 0; i < total; i++) {
            int key = stream.readInt();
            markVisited(key);
        }
    }
}
