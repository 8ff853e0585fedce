package game.scene;

import app.geometry.Rect;
import app.media.IntList;
import app.media.MediaResource;
import game.entity.Actor;
import game.entity.Entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Registry of the level's actors. Each registered type has a prototype (copied when a record of
 * that type is loaded) and a list of its live objects; each object also sits in one of the paint
 * layers 0-4, which are painted from the bottom up.
 *
 * The actor ("trap") file of pack /r3 holds one section per type, in the order of the types
 * passed in (GameController.trapIds = {34, 33, 31}); all values big-endian:
 * <pre>
 * for each type:
 *     short count
 *     count x record     // the load() layout of that type's prototype
 * </pre>
 */
public class SceneLayer {
    private static final int LAYER_COUNT = 5;

    private int[] types;
    private Actor[] prototypes;
    private Vector[] typeLists;
    private Vector[] layers = new Vector[LAYER_COUNT];
    private int typeCount;

    /**
     * typeCount is the number of types that will be registered.
     */
    public SceneLayer(int typeCount) {
        types = new int[typeCount];
        prototypes = new Actor[typeCount];
        typeLists = new Vector[typeCount];
        for (int i = 0; i < LAYER_COUNT; i++) {
            layers[i] = new Vector();
        }
    }

    public void registerType(int type, Actor prototype) {
        types[typeCount] = type;
        prototypes[typeCount] = prototype;
        typeLists[typeCount] = new Vector();
        typeCount++;
    }

    private int indexOf(int type) {
        for (int i = 0; i < typeCount; i++) {
            if (types[i] == type)
                return i;
        }
        return -1;
    }

    /**
     * Adds the object to the list of its type and to paint layer layer.
     */
    public void addSprite(Entity entity, int type, int layer) {
        entity.setLayer(layer);
        typeLists[indexOf(type)].addElement(entity);
        layers[layer].addElement(entity);
    }

    public void removeSprite(Entity entity, int type) {
        typeLists[indexOf(type)].removeElement(entity);
        layers[entity.getLayer()].removeElement(entity);
    }

    /**
     * The live objects of one type, e.g. 1 towers, 2 enemies, 9 bullets.
     */
    public Vector getSprites(int type) {
        return typeLists[indexOf(type)];
    }

    /**
     * Updates every object of the type and drops the finished ones from its type and layer lists.
     */
    public void updateType(int type) {
        Vector list = getSprites(type);
        for (int i = list.size() - 1; i >= 0; i--) {
            Entity entity = (Entity) list.elementAt(i);
            if (entity.shouldUpdate())
                entity.update();
            if (entity.getFinished()) {
                list.removeElementAt(i);
                layers[entity.getLayer()].removeElement(entity);
            }
        }
    }

    /**
     * Paints the unfinished objects of one layer that are in view. With sortByY the layer is first
     * ordered by y, so objects lower on the map are drawn over those above them. A non-null area
     * also skips objects whose sprite lies outside it.
     */
    public void paintLayer(Graphics graphics, int layer, boolean sortByY, Rect area) {
        Vector list = layers[layer];
        if (sortByY) {
            for (int i = 1; i < list.size(); i++) {
                Entity entity = (Entity) list.elementAt(i);
                int j = i;
                while (j > 0 && ((Entity) list.elementAt(j - 1)).getY() > entity.getY()) {
                    list.setElementAt(list.elementAt(j - 1), j);
                    j--;
                }
                list.setElementAt(entity, j);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            Entity entity = (Entity) list.elementAt(i);
            if (entity.getFinished() || !entity.isInView())
                continue;
            if (area != null && !area.intersects(entity.sprite.getBounds()))
                continue;
            entity.paint(graphics);
        }
    }

    /**
     * Reads the actor file and returns the image ids (the non-zero locator keys) of its actors,
     * each once. The objects read here are thrown away; loadInto reads the file again.
     */
    public IntList collectImageIds(MediaResource resource, int[] fileTypes) {
        IntList ids = new IntList(false);
        readActors(resource, fileTypes, ids);
        return ids;
    }

    /**
     * Reads the actor file and adds each actor to its type list and to the layer its record names.
     */
    public void loadInto(MediaResource resource, int[] fileTypes) {
        readActors(resource, fileTypes, null);
    }

    /**
     * With ids, collects the image ids of the actors read; without, registers the actors.
     */
    private void readActors(MediaResource resource, int[] fileTypes, IntList ids) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(resource.getData()));
            for (int t = 0; t < fileTypes.length; t++) {
                Actor prototype = prototypes[indexOf(fileTypes[t])];
                int count = in.readShort();
                for (int i = 0; i < count; i++) {
                    Entity entity = (Entity) prototype.copy();
                    entity.load(in);
                    if (ids == null) {
                        addSprite(entity, fileTypes[t], entity.getLayer());
                    } else if (entity.locator.getKey() != 0) {
                        ids.add(entity.locator.getKey());
                    }
                }
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called once the actor images are loaded: each object of the types gets its sprite and, when
     * it has one, is reset to its loaded position and first action. Objects stay registered.
     */
    public void attachSprites(int[] fileTypes) {
        for (int t = 0; t < fileTypes.length; t++) {
            Vector list = getSprites(fileTypes[t]);
            for (int i = 0; i < list.size(); i++) {
                Entity entity = (Entity) list.elementAt(i);
                entity.attachSprite();
                if (entity.sprite != null)
                    entity.reset();
            }
        }
    }

    /**
     * The object of type type whose locator key is key, or null. The middle value of the script
     * key is not used.
     */
    public Entity findSprite(int type, int unused, int key) {
        int index = indexOf(type);
        if (index < 0)
            return null;
        Vector list = typeLists[index];
        for (int i = 0; i < list.size(); i++) {
            Entity entity = (Entity) list.elementAt(i);
            if (entity.locator.getKey() == key)
                return entity;
        }
        return null;
    }

    /**
     * Empties every type and layer list; the prototypes stay registered.
     */
    public void clearAll() {
        for (int i = 0; i < typeCount; i++) {
            typeLists[i].removeAllElements();
        }
        for (int i = 0; i < LAYER_COUNT; i++) {
            layers[i].removeAllElements();
        }
    }
}
