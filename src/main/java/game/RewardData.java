package game;

import game.entity.Character;

import java.io.DataInputStream;

public class RewardData {
    private short itemId;
    private short count;
    private short duration;
    private short cost;
    private boolean active;

    /**
     * The first short acts as a gate: when it is zero or less, none of the four fields are read
     * from the stream.
     */
    public void readFrom(DataInputStream stream) throws Exception {
        if (stream.readShort() > 0) {
            this.itemId = stream.readShort();
            this.count = stream.readShort();
            this.duration = stream.readShort();
            this.cost = stream.readShort();
            // Active only for a positive item id; this method never clears the flag.
            if (this.itemId > 0) {
                this.active = true;
            }
        }
    }

    public void apply() {
        if (!this.active) {
            return;
        }
        Character character = (Character)GameController.spriteRegistry.findSprite(this.itemId, this.count, this.duration);
    }

    /**
     * Passes cost whether or not the reward is active.
     */
    public void consume() {
        GameController.costListener.onValue(this.cost);
    }

}
