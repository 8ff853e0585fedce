/*
 * Keeps list items by id, each mirrored by a SlotData in a SlotStore that holds the links between
 * items and which one is current, and moves the selection in response to key and touch input.
 * addItem registers an item in both places, linkItems and setCurrentId wire the links and choose
 * the starting item, and updateSelection then does the work. It needs a current item, because it
 * reads that item's CircularIndex straight away. Arrow keys step within the current item, and at
 * an edge, or on the cross axis, the key is handed to SlotStore to jump to a linked item.
 */
package game.panel;

import app.input.KeyCodes;
import app.media.IntKeyMap;
import app.ui.render.GameCanvas;
import game.panel.slot.SlotData;
import game.panel.slot.SlotStore;
import game.screen.CircularIndex;

import java.util.Enumeration;

public class ItemManager {
    /**
     * One slot per added item, keyed by the same itemId as itemMap, so the store's current slot
     * can be turned back into a ListItem.
     */
    private SlotStore itemList = new SlotStore();//列表
    private IntKeyMap itemMap = new IntKeyMap();
    /**
     * Passed unchanged to every tryTransition call.
     */
    private byte mode = 2;//切换模式

    /**
     * 添加列表项
     *
     * @param item 列表项，为空时忽略
     */
    public void addItem(ListItem item) {
        // A null item is skipped, so neither the map nor the store gets an entry.
        if (item == null) {
            return;
        }
        int itemId = item.itemId;
        itemMap.put(itemId, item);
        SlotData slotData = new SlotData();
        slotData.itemId = itemId;
        slotData.timer = itemId;
        itemList.put(slotData);
    }

    /**
     * 连接两个列表项
     */
    public void linkItems(int fromId, int toId, int direction, boolean twoWay) {
        itemList.linkSlots(fromId, toId, direction, twoWay);
    }

    public void setCurrentId(int itemId) {
        itemList.setCurrentId(itemId);
    }

    public void setCurrentItem(ListItem item) {
        setCurrentId(item.itemId);
    }

    public ListItem getItem(int itemId) {
        return (ListItem) itemMap.get(itemId);
    }

    public ListItem getCurrentItem() {
        // The store's current slot gives an itemId, which is then looked up in itemMap.
        return getItem(itemList.getCurrent().itemId);
    }

    public void updateSelection() {
        boolean moved = false;//是否切换到其他列表项
        ListItem current = getCurrentItem();
        CircularIndex index = current.getSource();
        // Direction codes given to tryTransition are 1 up, 2 down, 3 left and 4 right. For a
        // type-1 item, left and right move inside the list and up and down always try to leave it;
        // any other type swaps these roles.
        if (current.getType() == 1) {//当前列表项为横向列表
            if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {//左键按下
                // Only at the first entry does a left press try to jump to a linked item, and if
                // no jump happens the index still steps back.
                if (index.isAtFirst()) {
                    moved = itemList.tryTransition((byte) 3, mode);
                }
                if (!moved) {//项不在第一，往左迁移。
                    index.selectPrevious();
                }
            } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {//右键按下
                if (index.isAtLast()) {
                    moved = itemList.tryTransition((byte) 4, mode);
                }
                if (!moved) {//项不在最后，往右迁移。
                    index.selectNext();
                }
            } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2)) {//上键按下
                moved = itemList.tryTransition((byte) 1, mode);
            } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8)) {//下键按下
                moved = itemList.tryTransition((byte) 2, mode);
            }
        } else {//当前列表项为纵向列表
            if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {
                moved = itemList.tryTransition((byte) 3, mode);
            } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {
                moved = itemList.tryTransition((byte) 4, mode);
            } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2)) {
                if (index.isAtFirst()) {
                    moved = itemList.tryTransition((byte) 1, mode);
                }
                if (!moved) {
                    index.selectPrevious();
                }
            } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8)) {
                if (index.isAtLast()) {
                    moved = itemList.tryTransition((byte) 2, mode);

                }
                if (!moved) {
                    index.selectNext();
                }
            }

        }
        // After a jump, the new current item gets onSelect.
        if (moved) {
            current = getCurrentItem();
            current.onSelect();
            index = current.getSource();
        }

        // The first pass clears every item's choice, so a confirm or a tap counts only during this
        // call.
        ListItem listItem = null;
        Enumeration keyEnum = itemMap.keys();
        while (keyEnum.hasMoreElements()) {
            listItem = getItem(((Integer) keyEnum.nextElement()).intValue());
            listItem.clearSelection();
        }

        // Only the current item tests the confirm key, but any item can take focus by touch, and
        // the first one that does ends the loop. If the tapped item is not current, its selection
        // is cleared even when the tap landed on its own current entry, so a tap on another item
        // only moves focus there.
        Enumeration keyEnum2 = itemMap.keys();
        while (keyEnum2.hasMoreElements()) {
            listItem = getItem(((Integer) keyEnum2.nextElement()).intValue());
            if (listItem == current) {
                listItem.tryActivate();//检测确认键
            }
            if (listItem.tryFocus()) {//触摸屏检查
                if (listItem != current) {
                    listItem.clearSelection();
                    setCurrentItem(listItem);
                }
                break;
            }
        }
    }

}
