/*
 * Keeps two private lists, items and effects, each created empty with the instance.
 */
package app.model;

import java.util.Vector;

public class ItemBuffer {
    private Vector items = new Vector();
    private Vector effects = new Vector();
}
