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

    /** Creates a cell bound to a code.
     *
     * @param code code index
     */
    public Cell(final int code) {
        // Rows above 32767 wrap to negative values when narrowed to short.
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
