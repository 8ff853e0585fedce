/*
 * Holds one reward record read from a binary stream: apply looks up a character in the shared
 * sprite registry when the record is active, and consume passes the cost to the shared cost
 * listener.
 */
package game;

import game.entity.Character;

import java.io.DataInputStream;

public class RewardData {
    private short actorType;
    private short count;
    private short actorKey;
    private short cost;
    private boolean active;

    public void readFrom(DataInputStream stream) throws Exception {
        // A leading short of zero or less means no record follows, so the four fields are not read
        // and the stream advances by only two bytes.
        if (stream.readShort() > 0) {
            this.actorType = stream.readShort();
            this.count = stream.readShort();
            this.actorKey = stream.readShort();
            this.cost = stream.readShort();
            // Active only for a positive actor type; this method never clears the flag.
            if (this.actorType > 0) {
                this.active = true;
            }
        }
    }

    public void apply() {
        if (!this.active) {
            return;
        }
        Character character = (Character)GameController.spriteRegistry.findSprite(this.actorType, this.count, this.actorKey);
    }

    public void consume() {
        GameController.costListener.onValue(this.cost);
    }

}
