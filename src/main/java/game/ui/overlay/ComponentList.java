package game.ui.overlay;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.entity.Actor;

// Actors read by type name from a stream, then reset, updated and drawn together.
public class ComponentList {
    private Vector components = new Vector();

    // Reads a count followed by one type name per component.
    public void load(DataInputStream stream) throws Exception {
        // The count is signed, so a negative value reads no names. A stream shorter than count
        // names throws out of this method.
        short count = stream.readShort();

        for (int i = 0; i < count; ++i) {
            String typeName = stream.readUTF();

            Actor component = createComponent(typeName);
            // Names with no component are still read, keeping the stream aligned, so the list can
            // end up shorter than count.
            if (component != null) {
                this.components.addElement(component);
            }
        }

    }

    // Maps a type name (case-insensitive suffix match) to a component; currently always null.
    private static Actor createComponent(String typeName) {
        Actor component = null;

        String lowerName = typeName.toLowerCase();
        if (lowerName.endsWith("yun") || lowerName.endsWith("yu") || lowerName.endsWith("guang")) {
            // matching names are recognised but create no component
        }

        return component;
    }

    // Resets all components.
    public void resetAll() {
        for (int i = 0; i < this.components.size(); ++i) {
            ((Actor)this.components.elementAt(i)).reset();
        }

    }

    // Per-frame update of all components.
    public void tickAll() {
        for (int i = 0; i < this.components.size(); ++i) {
            ((Actor)this.components.elementAt(i)).update();
        }

    }

    // Draws all components.
    public void renderAll(Graphics graphics) {
        for (int i = 0; i < this.components.size(); ++i) {
            ((Actor)this.components.elementAt(i)).paint(graphics);
        }

    }
}
