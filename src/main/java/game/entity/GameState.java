package game.entity;

import app.graphics.Sprite;

/**
 * Holds the sprite set by setSprite. It stores the reference given and copies nothing.
 */
public class GameState {

    public Sprite sprite;


    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }
}
