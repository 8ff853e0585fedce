/*
 * Holds a fixed 5 by 5 cell size; onUpdate does nothing.
 */
package game;

public class Settings
{
    private final int cellWidth;
    private final int cellHeight;

    public Settings() {
        cellWidth = 5;
        cellHeight = 5;
    }

    public void onUpdate() {
    }
}
