package app.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers shared by the game: record stores, random numbers, digit rows, spans, anchors
 * and small vector helpers. No member throws a checked exception; failures are printed.
 */
public class CommonUtil {
    private static Random random = new Random();

    private CommonUtil() { }

    /**
     * Each store holds one record, id 1. Returns null when the store or its record is absent.
     */
    public static byte[] readRecord(String store) {
        RecordStore rs = null;
        byte[] data = null;
        try {
            rs = RecordStore.openRecordStore(store, false);
            if (rs.getNumRecords() > 0) {
                data = rs.getRecord(1);
            }
        }
        catch (Exception ex) { data = null; }
        closeStore(rs);
        return data;
    }

    /**
     * Creates the store when needed, then adds record 1 or replaces it.
     */
    public static void writeRecord(String store, byte[] data) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(store, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        }
        catch (Exception ex) { ex.printStackTrace(); }
        closeStore(rs);
    }

    private static void closeStore(RecordStore rs) {
        if (rs == null) return;
        try { rs.closeRecordStore(); }
        catch (Exception ignore) { }
    }

    /**
     * The object reads a null stream when the store has no record yet.
     */
    public static void loadObject(Persistable p, String store) {
        byte[] data = readRecord(store);
        try {
            p.readFrom(data == null ? null : new DataInputStream(new ByteArrayInputStream(data)));
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    public static void saveObject(Persistable p, String store) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            p.writeTo(out);
            out.flush();
            writeRecord(store, byteStream.toByteArray());
            out.close();
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    public static void requireNonNull(Object o, String name) {
        if (o == null) throw new NullPointerException(name);
    }

    /**
     * Uniform in [min, max): randomInt(1, 101) gives 1 to 100.
     */
    public static int randomInt(int min, int max) {
        if (max <= min) return min;
        return min + random.nextInt(max - min);
    }

    /**
     * Decimal digits, least significant first: 150 gives {0, 5, 1} and 0 gives {0}.
     */
    public static int[] toDigits(int value) {
        int n = 1;
        for (int v = value / 10; v != 0; v /= 10) n++;
        int[] digits = new int[n];
        for (int i = 0; i < n; i++) {
            digits[i] = Math.abs(value % 10);
            value /= 10;
        }
        return digits;
    }

    /**
     * n items of size with a gap between each two: n * size + (n - 1) * gap, 0 for no items.
     */
    public static int totalLength(int size, int gap, int n) {
        if (n <= 0) return 0;
        return n * size + (n - 1) * gap;
    }

    /**
     * Left edge of a line of the given width for a Graphics anchor.
     */
    public static int alignHorizontal(int x, int width, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) return x - width / 2;
        if ((anchor & Graphics.RIGHT) != 0) return x - width;
        return x;
    }

    /**
     * Top edge of a block of the given height for a Graphics anchor.
     */
    public static int alignVertical(int y, int height, int anchor, Font font) {
        if ((anchor & Graphics.VCENTER) != 0) return y - height / 2;
        if ((anchor & Graphics.BOTTOM) != 0) return y - height;
        if ((anchor & Graphics.BASELINE) != 0) return y - font.getBaselinePosition();
        return y;
    }

    public static int scaleToScreen(int base, int screen) {
        return Math.min(base, screen);
    }

    public static boolean rectsOverlap(int l1, int t1, int w1, int h1, int l2, int t2, int w2, int h2) {
        return l1 < l2 + w2 && l2 < l1 + w1 && t1 < t2 + h2 && t2 < t1 + h1;
    }

    public static void fill(int[] a, int value) {
        for (int i = 0; i < a.length; i++) a[i] = value;
    }

    public static void addUnique(Vector v, int value) {
        Integer i = new Integer(value);
        if (!v.contains(i)) v.addElement(i);
    }

    public static int[] toIntArray(Vector v) {
        int[] result = new int[v.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) v.elementAt(i)).intValue();
        }
        return result;
    }
}
