/*
 * Keeps an ordered list of ints, boxed in a Vector and optionally unique, and saves or restores it
 * as a count followed by the values.
 */
package app.media;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class IntList implements Persistable {
    private Vector values;
    private boolean allowDuplicates;

    public IntList(boolean allowDuplicates) {
        this.values = new Vector();
        this.allowDuplicates = allowDuplicates;
    }

    /**
     * The duplicate check is a linear scan by Integer equality, so with duplicates refused, adding
     * 3 to [3, 5] leaves the list unchanged.
     */
    public void add(int value) {
    	Integer i = new Integer(value);
        if (!allowDuplicates) {
            if (!this.values.contains(i)) {
            	this.values.addElement(i);
            }
        } else {
        	this.values.addElement(i);
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
     */
    public int get(int index) {
        return ((Integer) this.values.elementAt(index)).intValue();
    }

    public boolean contains(int value) {
        return this.values.contains(new Integer(value));
    }

    public void clear() {
        this.values.removeAllElements();
    }

    public int size() {
        return this.values.size();
    }

    public int[] toArray() {
        int size = size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++){
            result[i] = get(i);
        }
        return result;
    }

    /**
     * The count, then each value as an int.
     */
    public void writeTo(DataOutputStream out) throws Exception {
        out.writeInt(size());
        for (int i = 0; i < size(); i++) {
            out.writeInt(get(i));
        }
    }

    /**
     * A null stream, for a record not yet written, leaves the list empty.
     */
    public void readFrom(DataInputStream in) throws Exception {
        clear();
        if (in == null) return;
        // Each value goes through add, so a list that refuses duplicates drops repeats from the
        // stream and can end shorter than count.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            add(in.readInt());
        }
    }
}
