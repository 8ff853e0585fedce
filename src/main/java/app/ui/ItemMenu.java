/*
 * Runs the in-game item drawer as a four-state machine: 0 closed, 1 sliding open, 2 open, 3
 * sliding closed. Each update handles keys, then touches, then animation, so a state set by input
 * is animated in the same frame. While open, the player moves a cursor over four slots and uses an
 * owned item. useItem starts its effect and clears ownership both in the local copy and in the
 * saved ItemData flags. The drawer is anchored to the bottom-right corner, or bottom-left when the
 * layout is rotated.
 */
package app.ui;

import app.game.GameRegistry;
import app.game.TowerData;
import app.geometry.Rect;
import app.input.KeyCodes;
import app.media.DebugLog;
import app.save.ItemData;
import app.graphics.Sprite;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;

import game.GameCanvas;
import game.ResourceCache;

import javax.microedition.lcdui.Graphics;

public class ItemMenu {

    private Sprite tabSprite;
    private Sprite drawerSprite;
    private Sprite iconSprite;
    private Sprite arrowSprite;
    private byte state;
    private int slideY;
    private int slideSpeed;
    /**
     * This is a copy of the saved flags taken once in init. From then on only useItem keeps it and
     * ItemData in step.
     */
    private boolean[] owned;
    /**
     * These are per-slot vertical offsets that shift each slot's hit box and cursor box up from
     * its icon row.
     */
    private int[] slotOffsets;
    private byte selectedIndex;
    /**
     * This is the tab's touch area, which opens the drawer when closed and closes it when open.
     */
    private Rect selectRect;
    private Rect[] slotRects;

    public void init()
    {
        tabSprite = ResourceCache.getTile(1210001);
            tabSprite.setAction(0);
            drawerSprite = ResourceCache.getTile(1210001);
            drawerSprite.setAction(1);
            iconSprite = ResourceCache.getTile(202004);
            arrowSprite = ResourceCache.getTile(202006);

            // loadItems must run before setState, because entering states 1 and 3 uses tabSprite,
            // and state 2 uses owned.
            loadItems();
            initSlotOffsets();
            initLayout();
            setState((byte) 0);
    }

    private void initSlotOffsets()
    {
        slotOffsets = new int[]{20, 16, 16, 20};
    }

    private void initLayout()
    {
        Rect tabBounds = tabSprite.getFrameBounds(0);
        // The drawer height here and elsewhere comes from frame 1 of tabSprite.
        Rect drawerBounds = tabSprite.getFrameBounds(1);
        int width = tabBounds.width;
        int height = tabBounds.height;
        int x = 0;
        if (!ScreenLayout.rotated) x = ScreenLayout.clipWidth - width;
        
        int y = ScreenLayout.clipHeight - height;
        
        selectRect = new Rect(x, y, width, height);
        slotRects = new Rect[4];

        for (int i = 0; i < slotRects.length; i++)
        {
            int slotX = x + 4;
            // Each slot box matches the cursor box drawn in state 2. For slot 1 with drawer height
            // H, it sits at clipHeight - H + 5 + 24 - 16 - 4 = clipHeight - H + 9. slotX = x + 4
            // equals the cursor x of (x + 16) - 12.
            int slotY = ScreenLayout.clipHeight - drawerBounds.height + 5 + i * 24 - slotOffsets[i] - 4;
            slotRects[i] = new Rect(slotX, slotY, 24, 26);
        }
    }

    public void update()
    {
        handleInput();
        handleSelection();
        updateAnimation();
    }

    private void handleInput()
    {
        // Button B toggles only from the resting states 0 and 2. While the drawer is sliding it is
        // ignored.
        if (GameCanvas.buttonPanel.wasPressed(KeyCodes.gameB))
        {
            if (state == 0)
            {
                setState((byte) 1);
            }
            else if (state == 2)
            {
                setState((byte) 3);
            }
        }
        else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2))
        {
            if (state == 2)
            {
                // Up and down wrap over all four slots, including unowned ones. Consuming the
                // press stops it from also acting elsewhere this frame.
                movePrev();
                GameCanvas.buttonPanel.consume();
            }
        }
        else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8))
        {
            if (state == 2)
            {
                moveNext();
                GameCanvas.buttonPanel.consume();
            }
        }
        else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.fireOrKey5))
        {
            if (state == 2)
            {
                // Fire on an unowned slot does nothing but still consumes the press.
                if (owned[selectedIndex])
                {
                    useItem(selectedIndex);
                    setState((byte) 0);
                }
                GameCanvas.buttonPanel.consume();
            }
        }
    }

    private void handleSelection()
    {
        switch (state)
        {
            case 0:
                if(GameCanvas.isTouchTriggered(selectRect,0))
                {
                    setState((byte) 1);
                    GameCanvas.touchTracker.consume();
                }
                break;
            case 2 :
                if(GameCanvas.isTouchTriggered(selectRect,0))
                {
                    setState((byte) 3);
                    GameCanvas.touchTracker.consume();
                }
                // The first tap on a slot only moves the selection there. A second tap on the
                // already selected slot uses the item, but only if it is owned.
                for (int i = 0; i < slotRects.length; i++)
                {
                    if(GameCanvas.isTouchTriggered(slotRects[i],0))
                    {
                        if (selectedIndex != i)
                        {
                            selectedIndex = (byte) i;
                        }
                        else if (owned[selectedIndex])
                        {
                            useItem(selectedIndex);
                            setState((byte) 0);
                        }
                        GameCanvas.touchTracker.consume();
                    }
                }
            break;
        }
    }

    private void updateAnimation()
    {
        switch (state)
        {
            case 1:
                // Opening starts at clipHeight plus drawer height and moves up 20 per update. With
                // a drawer 100 tall and clipHeight 320, it goes 420, 400, 380, 360, 340, 320 and
                // becomes open after 5 updates.
                slideY -= slideSpeed;
                if (slideY <= ScreenLayout.clipHeight)
                {
                    setState((byte) 2);
                }
                break;
            case 3:
                slideY += slideSpeed;
                Rect drawerBounds = tabSprite.getFrameBounds(1);
                // Closing is the mirror of opening and ends once the drawer is fully below
                // clipHeight.
                if (slideY >= ScreenLayout.clipHeight + drawerBounds.height)
                {
                    setState((byte) 0);
                }
                break;
        }
    }

    public void draw(Graphics g)
    {
        Rect tabBounds = tabSprite.getFrameBounds(0);
        int x = 0;
        if(!ScreenLayout.rotated) x = ScreenLayout.clipWidth - tabBounds.width;
        
        // The tab is always drawn with y at clipHeight, and the drawer sprite is drawn relative to
        // that same line.
        int y =  ScreenLayout.clipHeight;
        tabSprite.draw(g, x, y);

        int slotX = x + 16;
        switch (state)
        {
            case 2:
                drawerSprite.draw(g, x, y);
                drawSlots(g, slotX, y - tabSprite.getFrameBounds(1).height + 5);
                break;
            case 1:
            case 3:
                Painter.pushClip(g);
                Rect drawerBounds = tabSprite.getFrameBounds(1);
                drawerBounds.left = x;
                // During slides, drawing is clipped to the drawer's open area above the tab, so
                // the part of the drawer still below it stays hidden.
                drawerBounds.top = ScreenLayout.clipHeight - tabBounds.height - drawerBounds.height;
                Painter.applyClip(g, drawerBounds);
                drawerSprite.draw(g, x, slideY);
                // Slots follow slideY so they move with the drawer. When open, slideY is
                // clipHeight, which gives the same slot y as state 2.
                drawSlots(g, slotX, slideY - drawerBounds.height + 5);
                Painter.popClip(g);
                break;
        }
    }

    private void drawSlots(Graphics g, int slotX, int slotY)
    {
        for (int i = 0; i < 4; i++)
        {
            int rowY = slotY + i * 24;
            if (owned[i])
            {
                // Slot i uses icon frame 2i when owned and 2i+1 when not. Slot 2 therefore shows
                // frame 4 or 5.
                iconSprite.draw(g, 0 + i * 2, 0, slotX, rowY);
            }
            else
            {
                iconSprite.draw(g, 1 + i * 2, 0, slotX, rowY);
            }

            if (i == selectedIndex)
            {
                int cursorX = slotX - 12;  // drawX - 4 - 8
                int cursorY = rowY - slotOffsets[i] - 4;  // drawY - slotYOffset - 4
                int cursorW = 24;
                int cursorH = 26;

                // The cursor and arrow appear only when fully open, not during slides.
                if (this.state == 2)
                {
                    CursorRenderer.drawCursor(g, cursorX, cursorY, cursorW, cursorH);

                    int arrowX = cursorX - 32;
                    int arrowY = cursorY + 20;
                    int frame = 0;
                    switch (selectedIndex)
                    {
                        case 0:
                            frame = 0;
                            break;
                        case 1:
                            frame = 3;
                            break;
                        case 2:
                            frame = 2;
                            break;
                        case 3:
                            frame = 1;
                            break;
                    }
                    arrowSprite.draw(g, frame, 0, arrowX, arrowY);
                }
            }
        }
    }

    private void setState(byte newState)
    {
        if (newState == 1)
        {
            Rect drawerBounds = tabSprite.getFrameBounds(1);
            slideY = ScreenLayout.clipHeight + drawerBounds.height;
            slideSpeed = 20;
        }
        else if (newState == 3)
        {
            slideY = ScreenLayout.clipHeight;
            slideSpeed = 20;
        }
        else if (newState == 2)
        {
            // Each opening resets the selection to the first owned slot, or to slot 0 if none is
            // owned.
            selectFirstOwned();
        }
        state = newState;
    }

    private void loadItems()
    {
        // This calls the load inside getItemFlags, so owned reflects the saved flags at init time.
        owned = ItemData.getInstance().getItemFlags();
        selectFirstOwned();
    }

    private void selectFirstOwned()
    {
        selectedIndex = 0;
        for (int i = 0; i < owned.length; i++)
        {
            if (owned[i])
            {
                selectedIndex = (byte) i;
                break;
            }
        }
    }

    private void movePrev()
    {
        selectedIndex--;
        if (selectedIndex < 0)
        {
            // The selection wraps from slot 0 to slot 3.
            selectedIndex = (byte) (owned.length - 1);
        }
    }

    private void moveNext()
    {
        selectedIndex++;
        if (selectedIndex == owned.length)
        {
            selectedIndex = 0;
        }
    }

    /**
     * Starts the item's effect panel. It then clears ownership both here and in the
     * saved flags, which are written at once.
     */
    public void useItem(int index)
    {
        DebugLog.println("使用了" + TowerData.itemNames[index] + "道具");
        // The effect is started before ownership is cleared. setItemFlag then saves the cleared
        // flag at once.
        GameRegistry.gameWorld.infoPanel.show(index);
        
        owned[index] = false;
        ItemData.getInstance().setItemFlag(index, false);
    }

}
