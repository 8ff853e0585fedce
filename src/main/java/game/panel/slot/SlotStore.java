package game.panel.slot;

import app.media.IntKeyMap;

public class SlotStore {
	private IntKeyMap entries = new IntKeyMap();
	private int currentId = 0;
	private int previousId;

	public SlotStore() {
		previousId = currentId;
	}

	/**
	 * The direction selects a link field holding a target item id. A value of 0 means no link, and
	 * nothing changes.
	 */
	public boolean tryTransition(byte direction, byte mode) {
		int target = getSlotField(currentId, direction);
		if (target == 0) {
			return false;
		} else {
			// in mode 2 only enabled slots can be entered
			if (mode == 1 || mode != 2 || get(target).isEnabled()) {
				setCurrentId(target);
				return true;
			}

			return false;
		}
	}

	/**
	 * Fields 1 to 4 match the directions in link. Any other direction returns 0, which tryTransition
	 * treats as no link. The slot must exist.
	 */
	public int getSlotField(int id, byte direction) {
		SlotData slot = get(id);
		int value = 0;
		switch (direction) {
		case 1:
			value = slot.upId;
			break;
		case 2:
			value = slot.downId;
			break;
		case 3:
			value = slot.leftId;
			break;
		case 4:
			value = slot.rightId;
		}

		return value;
	}

	public void put(SlotData slot) {
		// Keyed by itemId, so link fields and currentId all hold item ids.
		entries.put(slot.itemId, slot);
	}

	public SlotData get(int id) {
		return (SlotData) entries.get(id);
	}

	public void setCurrentId(int id) {
		// previousId keeps the id from before the most recent change.
		previousId = currentId;
		currentId = id;
	}

	public SlotData getCurrent() {
		return get(currentId);
	}

	// links "from" to "to" for the given direction; with twoWay the opposite link is set on "to"
	public static void link(SlotData from, SlotData to, int direction, boolean twoWay) {
		// Directions pair up as opposites: 1 with 2 and 3 with 4. Any other direction changes nothing.
		switch (direction) {
		case 1:
			from.upId = to.itemId;
			if (twoWay) {
				to.downId = from.itemId;
			}
			break;
		case 2:
			from.downId = to.itemId;
			if (twoWay) {
				to.upId = from.itemId;
			}
			break;
		case 3:
			from.leftId = to.itemId;
			if (twoWay) {
				to.rightId = from.itemId;
			}
			break;
		case 4:
			from.rightId = to.itemId;
			if (twoWay) {
				to.leftId = from.itemId;
			}
		}

	}

	public void linkSlots(int from, int to, int direction, boolean twoWay) {
		link(get(from), get(to), direction, twoWay);
	}
}
