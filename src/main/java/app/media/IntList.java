package app.media;

import java.util.Vector;

/**
 * A list of ints stored as boxed Integers.
 */
public class IntList {
    private Vector values;
    private boolean allowDuplicates;

    public IntList(boolean allowDuplicates) {
        this.values = new Vector();
        this.allowDuplicates = allowDuplicates;
    }

    /**
     * Without duplicates, a value already present is dropped; adding 3 twice keeps one 3. The
     * check scans the whole list.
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

    public int get(int index) {
        return ((Integer) this.values.elementAt(index)).intValue();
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
}
