package game.screen;

import java.util.Vector;

/**
 * A script of Cells run by ScriptQueue. State 0 dispatches the current entry, state 1 polls it
 * until it reports done; jump moves to another entry and dispatches it next.
 */
public final class CommandScript {

    private Vector entries;
    private int index;
    private byte state;
    private boolean finished;

    /**
     * size is the expected number of entries; put grows the script past it.
     */
    public CommandScript(int size) {
        entries = new Vector(size > 0 ? size : 1);
    }

    public void put(int slot, Cell entry) {
        if (slot >= entries.size()) {
            entries.setSize(slot + 1);
        }
        entries.setElementAt(entry, slot);
    }

    public Cell get(int slot) {
        return (Cell) entries.elementAt(slot);
    }

    public int size() {
        return entries.size();
    }

    public byte getState() {
        return state;
    }

    public Cell current() {
        return get(index);
    }

    /**
     * The current entry was dispatched; it is polled from now on.
     */
    public void markDispatched() {
        state = 1;
    }

    public void jump(short next) {
        index = next;
        state = 0;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
