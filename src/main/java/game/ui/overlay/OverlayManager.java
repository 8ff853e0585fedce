/*
 * Lazily created single access point for overlays: three pools of reusable actors, two of floating
 * text and one of sprite effects, reset, updated and painted together, plus factories for label
 * units. loadResources loads the effect images and must run before effects are painted. Label
 * units go either into the global sprite registry or under an owning character.
 */
package game.ui.overlay;

import javax.microedition.lcdui.Graphics;

import game.GameController;
import game.entity.Character;
import game.entity.Unit;
import game.scene.ObjectPool;

public class OverlayManager {
    private static OverlayManager instance;
    private ObjectPool floatLayer;
    private ObjectPool alertLayer;
    private ObjectPool effectLayer;

    private OverlayManager() {
        this.floatLayer = new ObjectPool(new FloatingText());
        this.alertLayer = new ObjectPool(new FloatingText());
        this.effectLayer = new ObjectPool(new SpriteEffect());
    }

    public static OverlayManager getInstance() {
        if (instance == null) {
            instance = new OverlayManager();
        }

        return instance;
    }

    public void loadResources() {
        SpriteEffect.loadSprites();
    }

    public void resetLayers() {
        this.floatLayer.reset();
        this.alertLayer.reset();
        this.effectLayer.reset();
    }

    public void showFloatingText(String text, int x, int y, int color, int outlineColor, int style, int delay, int lifetime) {
        // show resets lifetime to 20, so delay and lifetime are set after it; anchor 36 is
        // Graphics LEFT plus BOTTOM, and raw coordinates keep the text fixed on screen.
        FloatingText floatingText = (FloatingText)this.alertLayer.obtain();
        floatingText.show(text, x, y, color, outlineColor, style);
        floatingText.setAnchor(36);
        floatingText.setRawCoords(true);
        floatingText.setDelay(delay);
        floatingText.setLifetime(lifetime);
    }

    public void tickLayers() {
        this.floatLayer.update();
        this.alertLayer.update();
        this.effectLayer.update();
    }

    /**
     * Pools paint in this order, so effects appear over both text layers.
     */
    public void renderLayers(Graphics graphics) {
        this.floatLayer.paint(graphics);
        this.alertLayer.paint(graphics);
        this.effectLayer.paint(graphics);
    }

    /**
     * An id of 0 returns null. Otherwise the unit is loaded, reset, turned and placed, given a
     * timer of 1, activated and added to the registry in group 11 on the given layer.
     */
    public Unit createLabel(int id, int variant, byte direction, int x, int y, int layer) {
        if (id == 0) {
            return null;
        } else {
            Unit unit = new Unit();
            unit.load(id, variant);
            unit.reset();
            unit.setDirection(direction);
            unit.setPosition(x, y);
            unit.setTimer(1);
            unit.activate();
            GameController.spriteRegistry.addSprite(unit, 11, layer);
            return unit;
        }
    }

    /**
     * Like createLabel but without position or timer; the owner holds the unit as a child instead
     * of the registry.
     */
    public Unit createBoundLabel(int id, int variant, byte direction, Character owner, int order) {
        if (id == 0) {
            return null;
        } else {
            Unit unit = new Unit();
            unit.load(id, variant);
            unit.reset();
            unit.setDirection(direction);
            unit.activate();
            owner.addChild(unit);
            return unit;
        }
    }
}
