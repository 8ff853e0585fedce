package app.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import game.loader.Loadable;

/**
 * Reads the entries of a pack. A pack "/rN" is a classpath folder, so entry name of pack "/r5"
 * is the resource "/r5/name".
 */
public class ResourceLoader {
    private String pack;

    public ResourceLoader(String pack) {
        this.pack = pack;
    }

    /**
     * Returns null, after a log line, when the entry is missing.
     */
    public MediaResource load(String name) {
        String path = pack + "/" + name;
        try {
            InputStream in = ResourceLoader.class.getResourceAsStream(path);
            if (in == null) {
                DebugLog.println("ResourceLoader: missing " + path);
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new MediaResource(bytes.toByteArray(), (byte) 0);
        }
        catch (Exception ex) {
            DebugLog.println("ResourceLoader: cannot read " + path);
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The results come back in the order of the names.
     */
    public MediaResource[] loadAll(String[] names) {
        MediaResource[] result = new MediaResource[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = load(names[i]);
        }
        return result;
    }

    /**
     * short count, then count frames as readImageFrame reads them.
     */
    static byte[][] readImageFrames(DataInputStream in, byte[] key) throws Exception {
        int count = in.readShort();
        byte[][] frames = new byte[count][];
        for (int i = 0; i < count; i++) {
            frames[i] = readImageFrame(in, key);
        }
        return frames;
    }

    /**
     * int length, then length bytes of PNG data; a non-null key is applied to them.
     */
    static byte[] readImageFrame(DataInputStream in, byte[] key) throws Exception {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        if (key != null) {
            applyKey(data, key);
        }
        return data;
    }

    /**
     * The data passes through unchanged: no caller passes a key and no shipped data uses one.
     */
    static void applyKey(byte[] data, byte[] key) {
    }

    /**
     * Adds every record of the entry to out, keyed by the record's key.
     */
    public static void loadRecordsInto(String pack, String file, IntKeyMap out, Loadable proto) {
        Vector records = readRecords(pack, file, proto);
        for (Enumeration e = records.elements(); e.hasMoreElements();) {
            Loadable record = (Loadable) e.nextElement();
            out.put(record.getKey(), record);
        }
    }

    /**
     * Appends every record of the entry to out, in file order.
     */
    public static void loadRecordsToVector(String pack, String file, Vector out, Loadable proto) {
        Vector records = readRecords(pack, file, proto);
        for (Enumeration e = records.elements(); e.hasMoreElements();) {
            out.addElement(e.nextElement());
        }
    }

    /**
     * The entry is one Loadable.readList stream; a missing or broken entry gives no records.
     */
    private static Vector readRecords(String pack, String file, Loadable proto) {
        Vector records = new Vector();
        MediaResource res = new ResourceLoader(pack).load(file);
        if (res == null) return records;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getData()));
            records = Loadable.readList(in, proto);
            in.close();
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return records;
    }
}
