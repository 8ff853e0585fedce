/*
 * Builds and holds the HUD's on-screen buttons as static fields, all cut from one sprite, and
 * gives each a key code and a screen position. initMainButtons creates the six main buttons and
 * then the four slot buttons; initSmallButtons separately creates four direction buttons. Each
 * frame, updateAllButtons advances them, drawButton and drawButtonAt paint chosen ones by index,
 * and refreshButtons clears their press state. Positions follow ScreenLayout.rotated and
 * showDebugInfo, and layoutButtons reapplies them by the same rules.
 */
package game.hud;

import javax.microedition.lcdui.Graphics;

import app.graphics.Sprite;
import app.input.KeyCodes;
import app.ui.render.ScreenLayout;

/**
 * Static HUD buttons. initMainButtons must run before updateAllButtons, refreshButtons or
 * layoutButtons, because those methods use the main and slot buttons without null checks.
 */
public class HudControls {
    public static TextButton upperLeftButton;
    public static TextButton upperRightButton;
    public static TextButton lowerLeftButton;
    public static TextButton lowerRightButton;
    public static TextButton centerLeftButton;
    public static TextButton centerRightButton;

    public static TextButton topLeftSlot;
    public static TextButton topRightSlot;
    public static TextButton bottomLeftSlot;
    public static TextButton bottomRightSlot;

    public static TextButton firstSmallButton;
    public static TextButton secondSmallButton;
    public static TextButton thirdSmallButton;
    public static TextButton fourthSmallButton;

    public static void initMainButtons(Sprite sprite) {
        // Each main button takes its own pair of sprite indices, from 0 and 1 up to 10 and 11. The
        // fourth constructor argument is true only for the two right buttons and only when
        // rotated; it is fixed here, so a later rotation change picked up by layoutButtons does
        // not alter it.
        if (ScreenLayout.rotated) {
            lowerRightButton = new TextButton(sprite, 0, 1, true);
            lowerLeftButton = new TextButton(sprite, 2, 3, false);
            upperRightButton = new TextButton(sprite, 4, 5, true);
            upperLeftButton = new TextButton(sprite, 6, 7, false);
        } else {
            lowerRightButton = new TextButton(sprite, 0, 1, false);
            lowerLeftButton = new TextButton(sprite, 2, 3, false);
            upperRightButton = new TextButton(sprite, 4, 5, false);
            upperLeftButton = new TextButton(sprite, 6, 7, false);
        }
        centerLeftButton = new TextButton(sprite, 8, 9, false);
        centerRightButton = new TextButton(sprite, 10, 11, false);
        // Both right buttons answer the fire key and both left buttons the gameB-or-C key.
        lowerRightButton.setKey(KeyCodes.fireOrKey5);
        lowerLeftButton.setKey(KeyCodes.gameBOrC);
        upperRightButton.setKey(KeyCodes.fireOrKey5);
        upperLeftButton.setKey(KeyCodes.gameBOrC);
        int altX;
        int mainX;
        // mainX is the side the right buttons stand on: 15 pixels from the left edge normally, 15
        // from the right edge when rotated. With clipWidth 240, rotated gives mainX 225 and altX
        // 15; unrotated gives mainX 15 and altX 225.
        if (ScreenLayout.rotated) {
            altX = 15;
            mainX = ScreenLayout.clipWidth - 15;
        } else {
            mainX = 15;
            altX = ScreenLayout.clipWidth - 15;
        }

        // Every main and centre button gets the same y, the bottom of the clip area, so the upper
        // and lower button of a side sit at one point.
        int baseY = ScreenLayout.clipHeight - 0;
        lowerRightButton.setPosition(mainX, baseY);
        upperRightButton.setPosition(mainX, baseY);
        lowerLeftButton.setPosition(altX, baseY);
        upperLeftButton.setPosition(altX, baseY);
        // By default the centre buttons pair like the main ones: gameA (pause) at mainX and gameB
        // at altX. The debug layout swaps the two positions.
        if (ScreenLayout.showDebugInfo) {
            centerLeftButton.setKey(KeyCodes.gameA);
            centerRightButton.setKey(KeyCodes.gameB);
            centerLeftButton.setPosition(altX, baseY);
            centerRightButton.setPosition(mainX, baseY);
        } else {
            centerLeftButton.setKey(KeyCodes.gameA);
            centerRightButton.setKey(KeyCodes.gameB);
            centerLeftButton.setPosition(mainX, baseY);
            centerRightButton.setPosition(altX, baseY);
        }

        // Slot buttons are created last; refreshButtons resets them without a null check, so it
        // needs this call first.
        initSlotButtons(sprite);
    }

    /**
     * Indices 1 to 4 pick lower right, lower left, upper right and upper left; any other index
     * draws nothing.
     */
    public static void drawButton(Graphics graphics, byte index) {
        TextButton button = null;
        switch (index) {
            case 1:
                button = lowerRightButton;
                break;
            case 2:
                button = lowerLeftButton;
                break;
            case 3:
                button = upperRightButton;
                break;
            case 4:
                button = upperLeftButton;
                break;
            default:
                return;
        }

        button.paint(graphics);
    }

    /**
     * Each small button uses one sprite index, 0 to 3, for both index arguments and is mapped to
     * up, down, left or right. No position is set here; drawButtonAt places them.
     */
    public static void initSmallButtons(Sprite sprite) {
        firstSmallButton = new TextButton(sprite, 0, 0, false);
        secondSmallButton = new TextButton(sprite, 1, 1, false);
        thirdSmallButton = new TextButton(sprite, 2, 2, false);
        fourthSmallButton = new TextButton(sprite, 3, 3, false);

        firstSmallButton.setKey(KeyCodes.upOrKey2);
        secondSmallButton.setKey(KeyCodes.downOrKey8);
        thirdSmallButton.setKey(KeyCodes.leftOrKey4);
        fourthSmallButton.setKey(KeyCodes.rightOrKey6);
    }

    /**
     * Indices 1 to 4 pick the first to fourth small button; other indices, or buttons not yet
     * created, draw nothing. The position is written into the button before painting, so it keeps
     * the point it was last drawn at.
     */
    public static void drawButtonAt(Graphics graphics, byte index, int x, int y) {
        TextButton button = null;
        switch (index) {
            case 1:
                button = firstSmallButton;
                break;
            case 2:
                button = secondSmallButton;
                break;
            case 3:
                button = thirdSmallButton;
                break;
            case 4:
                button = fourthSmallButton;
                break;
            default:
                break;
        }

        if (button == null) {
            return;
        }

        button.setPosition(x, y);
        button.paint(graphics);
    }

    public static void updateAllButtons() {
        upperLeftButton.update();
        upperRightButton.update();
        lowerLeftButton.update();
        lowerRightButton.update();
        centerLeftButton.update();
        centerRightButton.update();
        // initSmallButtons creates all four together, so testing the first covers the rest.
        if (firstSmallButton != null) {
            firstSmallButton.update();
            secondSmallButton.update();
            thirdSmallButton.update();
            fourthSmallButton.update();
        }
    }

    /**
     * Only the six main and four slot buttons are reset; the small buttons keep their press state.
     */
    public static void refreshButtons() {
        upperLeftButton.resetPress();
        upperRightButton.resetPress();
        lowerLeftButton.resetPress();
        lowerRightButton.resetPress();
        centerLeftButton.resetPress();
        centerRightButton.resetPress();
        refreshSlotButtons();
    }

    private static void refreshSlotButtons() {
        topLeftSlot.resetPress();
        topRightSlot.resetPress();
        bottomLeftSlot.resetPress();
        bottomRightSlot.resetPress();
    }

    /**
     * Reapplies the positions initMainButtons chose, from the current clip size, rotation and
     * debug flag, without creating buttons or changing keys.
     */
    public static void layoutButtons() {
        int altX;
        int mainX;
        if (ScreenLayout.rotated) {
            altX = 15;
            mainX = ScreenLayout.clipWidth - 15;
        } else {
            mainX = 15;
            altX = ScreenLayout.clipWidth - 15;
        }

        int baseY = ScreenLayout.clipHeight - 0;
        lowerRightButton.setPosition(mainX, baseY);
        lowerLeftButton.setPosition(altX, baseY);
        upperRightButton.setPosition(mainX, baseY);
        upperLeftButton.setPosition(altX, baseY);
        if (ScreenLayout.showDebugInfo) {
            centerLeftButton.setPosition(altX, baseY);
            centerRightButton.setPosition(mainX, baseY);
        } else {
            centerLeftButton.setPosition(mainX, baseY);
            centerRightButton.setPosition(altX, baseY);
        }
    }

    /**
     * Slot buttons use fixed coordinates, not the clip size: left ones at x 50, right ones at x
     * 190, and both rows at y 263, so top and bottom of a side coincide. Left slots take the fire
     * key, right slots gameA.
     */
    private static void initSlotButtons(Sprite sprite) {
        topLeftSlot = new TextButton(sprite, 0, 1, false);
        topRightSlot = new TextButton(sprite, 2, 3, false);
        bottomLeftSlot = new TextButton(sprite, 4, 5, false);
        bottomRightSlot = new TextButton(sprite, 6, 7, false);

        short leftX = 50;
        final short SLOT_Y = 263;
        short rightX = 190;

        topLeftSlot.setPosition(leftX, SLOT_Y);
        topRightSlot.setPosition(rightX, SLOT_Y);
        bottomLeftSlot.setPosition(leftX, SLOT_Y);
        bottomRightSlot.setPosition(rightX, SLOT_Y);

        topLeftSlot.setKey(KeyCodes.fireOrKey5);
        topRightSlot.setKey(KeyCodes.gameA);
        bottomLeftSlot.setKey(KeyCodes.fireOrKey5);
        bottomRightSlot.setKey(KeyCodes.gameA);
    }
}
