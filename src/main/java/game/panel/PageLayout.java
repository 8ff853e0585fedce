package game.panel;

import app.geometry.Rect;
import app.media.CommonUtil;
import game.screen.CircularIndex;

public class PageLayout extends ListItem {
	private int centerY;
	private int originX;

	public PageLayout(int length, int x, int y, int itemWidth, int itemHeight, int gap) {
		int width = CommonUtil.totalLength(itemWidth, gap, length);
		init(new Rect(x, y, width, itemHeight), length, itemWidth, itemHeight, gap);
	}

	private void init(Rect area, int length, int itemWidth, int itemHeight, int gap) {
		rect = new Rect(area);
		width = itemWidth != 0 ? itemWidth : area.width;
		height = itemHeight != 0 ? itemHeight : area.height;
		spacing = gap;

		// only as many items as fit into the area are shown at once
		int visibleCount = Math.min((area.width + spacing) / getStep(), length);
		int fitted = CommonUtil.totalLength(width, spacing, visibleCount);

		centerY = area.top + area.height / 2;
		// Centres the row of visible items across the area, leaving equal slack on both sides.
		originX = area.left + (area.width - fitted) / 2;
		source = new CircularIndex(length, visibleCount);
		itemType = 1;
	}

	public int getStep() {
		return width + spacing;
	}

	public int getX(int index) {
		int windowStart = source.getWindowStart();
		// Positions are relative to the first visible index, so the window start always lands at
		// originX.
		return originX + (index - windowStart) * getStep();
	}

	public int getY(int index) {
		// Every item shares one row centred on centerY, so the index is not used.
		return centerY - height / 2;
	}

	public int getEndY(int index) {
		return centerY + height / 2;
	}

	public int getCenterX(int index) {
		return getX(index) + width / 2;
	}

	public void onSelect() {
		getSource().moveTo(0);
	}
}
