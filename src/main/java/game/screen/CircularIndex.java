package game.screen;

/** Selected-flag aware index cursor over a circular visible window. */
public class CircularIndex {
    private int windowStart;
    private int windowEnd;
    private int current;
    private int windowSize;
    private int length;
    private boolean[] flags;

    /** Creates a circular index.
     *
     * @param length total number of rows
     * @param visible requested visible window size
     */
    public CircularIndex(final int length, final int visible) {
        this.length = length;
        // The window never exceeds the row count. For example, 3 rows with 5 requested visible
        // rows gives a window of 3.
        this.windowSize = Math.min(length, visible);
        this.flags = new boolean[this.length];
        for (int index = 0; index < this.flags.length; ++index) {
            this.flags[index] = true;
        }
        this.reset();
    }

    /** Creates a circular index with a window equal to the full length.
     *
     * @param length total number of rows
     */
    public CircularIndex(final int length) {
        this(length, length);
    }

    /** Resets the wrap-around index to start from the first row. */
    public void reset() {
        this.updateWindowFrom(0);
        this.current = 0;
    }

    /** Returns whether a row can be selected.
     *
     * @param index row index
     * @return {@code true} when selectable
     */
    public boolean isSet(final int index) {
        if (index < 0 || index >= this.length) {
            return false;
        }
        return this.flags[index];
    }

    /** Selects the nearest selectable row after the current position. */
    public void selectNext() {
        // steps stays below length, so the current row is never revisited. If no other row is set,
        // the cursor does not move.
        for (int steps = 1; steps < this.length; ++steps) {
            final int index = (this.current + steps) % this.length;
            if (this.isSet(index)) {
                this.advance(steps);
                return;
            }
        }
    }

    /** Selects the nearest selectable row before the current position. */
    public void selectPrevious() {
        for (int steps = 1; steps < this.length; ++steps) {
            // Java's remainder keeps the sign of the dividend, so negative results are shifted
            // into range. For example, current 1, 3 steps and length 5 give -2, which becomes 3.
            int index = (this.current - steps) % this.length;
            if (index < 0) {
                index += this.length;
            }
            if (this.isSet(index)) {
                this.retreat(steps);
                return;
            }
        }
    }

    /** Moves the cursor forward, wrapping around at the end.
     *
     * @param amount number of rows to move
     */
    public void advance(final int amount) {
        if (amount < 0) {
            throw new IllegalArgumentException();
        }
        // A single row cannot move, and amounts greater than zero would otherwise wrap back onto
        // it. With a length of 0 the modulo below throws ArithmeticException.
        if (this.length == 1) {
            return;
        }
        this.current += amount;
        // Wrapping past the end restarts the window at the new row. Otherwise the window scrolls
        // only enough to keep the cursor as its last row. For example, length 10, window 4,
        // current 8 and advance 3 give current 1 with a window of 1 to 4.
        if (this.current >= this.length) {
            this.current %= this.length;
            this.updateWindowFrom(this.current);
        } else if (this.current > this.windowEnd) {
            this.updateWindowEndingAt(this.current);
        }
    }

    /** Moves the cursor backward, wrapping around at the start.
     *
     * @param offset number of rows to move
     */
    public void retreat(final int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException();
        }
        if (this.length == 1) {
            return;
        }
        this.current -= offset;
        // For example, length 10, current 1 and retreat 3 give -2, which becomes 8, and -10
        // becomes 0. The window then ends there.
        if (this.current < 0) {
            this.current = (this.current % this.length + this.length) % this.length;
            this.updateWindowEndingAt(this.current);
        } else if (this.current < this.windowStart) {
            this.updateWindowFrom(this.current);
        }
    }

    /** Recomputes the visible window from the given start row.
     *
     * @param start first visible row
     */
    private void updateWindowFrom(final int start) {
        this.windowStart = start;
        this.windowEnd = this.windowStart + this.windowSize - 1;
        // The window is shifted back so it does not run past the last row. For example, length 10,
        // size 4 and start 8 give a window of 6 to 9.
        if (this.windowEnd > this.length - 1) {
            this.windowEnd = this.length - 1;
            this.windowStart = this.windowEnd - this.windowSize + 1;
        }
    }

    /** Recomputes the visible window so that the given row is shown last.
     *
     * @param end last visible row
     */
    private void updateWindowEndingAt(final int end) {
        this.windowEnd = end;
        this.windowStart = this.windowEnd - this.windowSize + 1;
        // The window is shifted forward so it does not start before row 0.
        if (this.windowStart < 0) {
            this.windowStart = 0;
            this.windowEnd = this.windowStart + this.windowSize - 1;
        }
    }

    /** Returns the first visible row.
     *
     * @return window start
     */
    public int getWindowStart() {
        return this.windowStart;
    }

    /** Resets the cursor and then advances it one row at a time.
     *
     * @param row target row, the number of advances from row 0
     */
    public void moveTo(final int row) {
        // Single steps let the window scroll as repeated presses would, instead of jumping
        // straight to the target row.
        this.reset();
        for (int index = 0; index < row; ++index) {
            this.advance(1);
        }
    }

    /** Returns the current row index.
     *
     * @return current row
     */
    public int getCurrent() {
        return this.current;
    }

    /** Returns the total number of rows.
     *
     * @return row count
     */
    public int getLength() {
        return this.length;
    }

    /** Returns the last visible row.
     *
     * @return window end
     */
    public int getWindowEnd() {
        return this.windowEnd;
    }

    /** Returns whether the cursor is on the final row.
     *
     * @return {@code true} at the last row
     */
    public boolean isAtLast() {
        // Flags are ignored here. This checks only the position.
        return this.getCurrent() == this.getLength() - 1;
    }

    /** Returns whether the cursor is on the first row.
     *
     * @return {@code true} at the first row
     */
    public boolean isAtFirst() {
        return this.getCurrent() == 0;
    }
}
