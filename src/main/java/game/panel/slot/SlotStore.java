package game.panel.slot;

import app.media.IntKeyMap;

public class SlotStore {
	private IntKeyMap entries = new IntKeyMap();
	private int currentIndex = 0;
	private int previousIndex;

	public SlotStore() {
		previousIndex = currentIndex;
	}

	/**
	 * The direction selects a link field holding a target item id. A value of 0 means no link, and
	 * nothing changes.
	 */
	public boolean tryTransition(byte direction, byte mode) {
		int target = getSlotField(currentIndex, direction);
		if (target == 0) {
			return false;
		} else {
			// in mode 2 only enabled slots can be entered
			if (mode == 1 || mode != 2 || get(target).isEnabled()) {
				setCurrentIndex(target);
				return true;
			}

			return false;
		}
	}

	/**
	 * Fields 1 to 4 match the link types in link. Any other field returns 0, which tryTransition
	 * treats as no link. The slot must exist.
	 */
	public int getSlotField(int index, byte field) {
		SlotData slot = get(index);
		int value = 0;
		switch (field) {
		case 1:
			value = slot.count;
			break;
		case 2:
			value = slot.level;
			break;
		case 3:
			value = slot.slotIndex;
			break;
		case 4:
			value = slot.flags;
		}

		return value;
	}

	public void put(SlotData slot) {
		// Keyed by itemId, so link fields and currentIndex all hold item ids.
		entries.put(slot.itemId, slot);
	}

	public SlotData get(int index) {
		return (SlotData) entries.get(index);
	}

	public void setCurrentIndex(int index) {
		// previousIndex keeps the index from before the most recent change.
		previousIndex = currentIndex;
		currentIndex = index;
	}

	public SlotData getCurrent() {
		return get(currentIndex);
	}

	// links "from" to "to" for the given type; with twoWay the opposite link is set on "to"
	public static void link(SlotData from, SlotData to, int type, boolean twoWay) {
		// Types pair up as opposites: 1 with 2 and 3 with 4. Any other type changes nothing.
		switch (type) {
		case 1:
			from.count = to.itemId;
			if (twoWay) {
				to.level = from.itemId;
			}
			break;
		case 2:
			from.level = to.itemId;
			if (twoWay) {
				to.count = from.itemId;
			}
			break;
		case 3:
			from.slotIndex = to.itemId;
			if (twoWay) {
				to.flags = from.itemId;
			}
			break;
		case 4:
			from.flags = to.itemId;
			if (twoWay) {
				to.slotIndex = from.itemId;
			}
		}

	}

	public void linkSlots(int from, int to, int type, boolean twoWay) {
		link(get(from), get(to), type, twoWay);
	}
}
