/*
 * Grid slot holding its item id, neighbour ids per direction, a timer and an enabled flag.
 */
package game.panel.slot;

public class SlotData {
	public int itemId;
	public int upId;
	public int downId;
	public int leftId;
	public int rightId;
	public int timer;

	boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}
}
