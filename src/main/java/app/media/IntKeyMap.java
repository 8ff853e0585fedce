/*
 * Maps int keys to objects by boxing each key to an Integer in a Hashtable, so any lookup matches
 * on the key's value; keys() yields those Integer objects.
 */
package app.media;

import java.util.Enumeration;
import java.util.Hashtable;

public class IntKeyMap {
	private Hashtable map;

    public IntKeyMap() {
        this.map = new Hashtable();
    }

    /**
     * Returns the value the key held before, or null; a null value makes the Hashtable throw.
     */
    public Object put(int key, Object value) {
    	Integer intkey = new Integer(key);
        return map.put(intkey, value);
    }

    public Object get(int key) {
    	Integer intkey = new Integer(key);
        return map.get(intkey);
    }

    public Object remove(int key) {
        Integer intkey = new Integer(key);
        return map.remove(intkey);
    }

    public void clear() {
        map.clear();
    }

    public Enumeration elements() {
        return map.elements();
    }

    public Enumeration keys() {
        return map.keys();
    }

    public int size() {
        return map.size();
    }
    
    public String toString() {
    	return map.toString();
    }
}
