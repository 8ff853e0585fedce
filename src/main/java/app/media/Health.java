/*
 * Tracks a maximum and a current value that damage lowers; init only sets the maximum, so reset
 * must follow before current holds it.
 */
package app.media;

/**
 * A current value that counts down from a maximum.
 */
public class Health {
    private int max;
    private int current;

    public void init(int max) {
        this.max = max;
    }

    public void reset() {
        this.current = max;
    }

    public void damage(int amount) {
        this.current -= amount;
    }

    public int getCurrent() {
        return current;
    }

    public int getMax() {
        return max;
    }

    public boolean isEmpty() {
        return current <= 0;
    }
}
