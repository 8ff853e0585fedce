package game.panel.slot;

public class SlotData {
	public int itemId;
	public int count;
	public int level;
	public int slotIndex;
	public int flags;
	public int timer;

	/**
	 * Slots start enabled, and tryTransition checks this only in mode 2.
	 */
	boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}
}
