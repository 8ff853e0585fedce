/*
 * Receives an int value paired with an int id.
 */
package app.media;

public interface ValueListener {
    void onValueChanged(int id, int value);
}
