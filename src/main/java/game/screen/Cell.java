package game.screen;

/** Mutable table-cell data carrier. */
public final class Cell {
    public short row;
    public short column;
    public int[] values;
    public int count;
    public int index;
    public int flags;
    public boolean selected;

    /** Creates an empty cell. */
    public Cell() {
    }

    /** Creates a cell bound to a row.
     *
     * @param row row index
     */
    public Cell(final int row) {
        // Rows above 32767 wrap to negative values when narrowed to short.
        this.row = (short) row;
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
