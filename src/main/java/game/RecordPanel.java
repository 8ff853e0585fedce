package game;

import app.geometry.Rect;
import app.media.MediaResource;
import app.media.ResourceLoader;
import app.text.TextFormatter;
import app.text.TextLines;
import app.text.TextRenderer;
import app.ui.render.ScreenLayout;
import game.hud.UiManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * The level's text table and its talk panel. The table maps an entry id to its lines; a talk
 * (selectEntry) shows the lines of one entry one page each in a box at the bottom of the screen,
 * typed out character by character. The action key shows the rest of a page at once, then the
 * next page, and closes the panel after the last one.
 *
 * The table is the entry of pack /r13 named by the level file; all values big-endian
 * (DataInputStream), lines may hold the \yN colour tags:
 * <pre>
 * short count
 * count x { short id; short n; n x UTF line }
 * </pre>
 */
public class RecordPanel {
    private Hashtable entries = new Hashtable();
    private TextFormatter formatter;
    private TextRenderer renderer;
    private Rect area;
    private String[] lines;
    private int lineIndex;
    private boolean active;

    public void loadEntries(String pack, String name) {
        try {
            MediaResource resource = new ResourceLoader(pack).load(name);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(resource.getData()));
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                int id = in.readShort();
                String[] texts = new String[in.readShort()];
                for (int j = 0; j < texts.length; j++) {
                    texts[j] = in.readUTF();
                }
                entries.put(new Integer(id), texts);
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The talk box: the full width, a quarter of the height, at the bottom.
     */
    public void createLayout() {
        int height = ScreenLayout.clipHeight >> 2;
        area = new Rect(0, ScreenLayout.clipHeight - height, ScreenLayout.clipWidth, height);
    }

    /**
     * The formatter that lays out the pages.
     */
    public void setFormatter(TextFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * The renderer that types out the pages.
     */
    public void setRenderer(TextRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Opens the talk of entry id; false when the table has no such entry or the panel is not
     * ready.
     */
    public boolean selectEntry(int id) {
        String[] texts = getEntry(id);
        if (texts == null || texts.length == 0 || !isReady()) {
            return false;
        }
        lines = texts;
        lineIndex = 0;
        active = true;
        showLine();
        return true;
    }

    private void showLine() {
        TextLines page = formatter.layout(lines[lineIndex], area.width - 16);
        UiManager.resetColor(renderer);
        renderer.setLines(page);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * True once the table has its layout, formatter and renderer.
     */
    public boolean isReady() {
        return area != null && formatter != null && renderer != null;
    }

    /**
     * Steps the open talk on the action key. Called each frame by the script row that waits on
     * the talk.
     */
    public void update() {
        if (!active) {
            return;
        }
        if (GameCanvas.isActionTriggered()) {
            GameCanvas.buttonPanel.consume();
            if (!renderer.isFinished()) {
                renderer.advanceToEnd();
            } else if (++lineIndex < lines.length) {
                showLine();
            } else {
                active = false;
            }
        }
    }

    /**
     * True while the talk is still shown: the waiting script row ends once this is false.
     */
    public boolean isShowing() {
        return active;
    }

    /**
     * The typewriter steps as the page is painted, so nothing is left to step here.
     */
    public void updateAnimation() {
    }

    public void paint(Graphics graphics) {
        if (!active) {
            return;
        }
        UiManager.drawBorder(graphics, area.left, area.top, area.width, area.height);
        renderer.draw(graphics, area.left + 8, area.top + 6, Graphics.TOP | Graphics.LEFT, area);
    }

    public RecordPanel getItemList() {
        return this;
    }

    public RecordPanel getTexts() {
        return this;
    }

    /**
     * The lines of entry id, or null.
     */
    public String[] getEntry(int id) {
        return (String[]) entries.get(new Integer(id));
    }

    public String[] getText(int id) {
        return getEntry(id);
    }

    public String getText(int id, int line) {
        return getEntry(id)[line];
    }
}
