package game.screen;

/** Mutable table-cell data carrier. */
public final class Cell {
    public short code;
    public short next;
    public int[] values;
    public int count;
    public int index;
    public int flags;
    public boolean immediate;

    /** Creates an empty cell. */
    public Cell() {
    }

    /** Creates a cell with a command code.
     *
     * @param code command code
     */
    public Cell(final int code) {
        // Codes above 32767 wrap to negative values when narrowed to short.
        this.code = (short) code;
    }

    /** Converts an integer flag to a boolean.
     *
     * @param value integer flag
     * @return {@code true} when nonzero
     */
    public static boolean toBoolean(final int value) {
        return value != 0;
    }
}
