package game.entity;

import app.graphics.Sprite;

/**
 * Holds the sprite set by setScene. It stores the reference given and copies nothing.
 */
public class GameState {

    public Sprite scene;


    public void setScene(Sprite scene) {
        this.scene = scene;
    }
}
