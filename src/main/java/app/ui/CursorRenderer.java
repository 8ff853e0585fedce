package app.ui;

import app.graphics.Sprite;

import game.ResourceCache;
import game.panel.TableRenderer;

import javax.microedition.lcdui.Graphics;

public class CursorRenderer {
    public static TableRenderer primaryCursor;
    public static TableRenderer secondaryCursor;
    /**
     * Kept within 0..9 by the modulo, so the byte never overflows.
     */
    private static byte frameCounter;

    /**
     * Loads two cursor sprites and creates TableRenderer instances
     * for them (16x16 tiles).
     */
    public static void loadSprites()
    {
            // loadSprites must run before drawCursor, or both renderers are still null.
            Sprite primarySprite = ResourceCache.getTile(100006);
            Sprite secondarySprite = ResourceCache.getTile(100007);
            primaryCursor = TableRenderer.create(primarySprite, 16, 16, 0, 0, 0, 0);
            secondaryCursor = TableRenderer.create(secondarySprite, 16, 16, 0, 0, 0, 0);
    }

    /**
     * Draws a cursor at the specified position with the given dimensions.
     * Uses the secondary renderer on every tenth call and the primary one otherwise,
     * resizing the active instance if its dimensions don't match.
     */
    public static void drawCursor(Graphics g, int x, int y, int width, int height) {
        frameCounter++;
        // The first call yields 1, so the secondary renderer first appears on the tenth call.
        frameCounter %= 10;  // cycles 0-9

        TableRenderer currentRenderer;
        if (frameCounter == 0) {
            currentRenderer = secondaryCursor;
        } else {
            currentRenderer = primaryCursor;
        }

        // resize only when the requested size differs
        if (currentRenderer.getWidth() != width ||
            currentRenderer.getHeight() != height) {
            // Each renderer keeps its own size. Cursors of different sizes drawn in the same frame
            // cause a resize on each call.
            currentRenderer.setSize(width, height);
        }

        currentRenderer.setPosition(x, y);
        currentRenderer.drawFrame(g, false, 0);
    }
}
