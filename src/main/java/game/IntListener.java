/*
 * Listener for int values whose default onValue does nothing; subclasses override it.
 */
package game;

public class IntListener {
    public void onValue(int value) {
    }
}
