/*
 * Singleton owning one Dialog: it sizes the dialog once on first access and forwards each frame's
 * update and paint to it. Exceptions from init are printed rather than thrown, so getInstance
 * still returns an instance.
 */
package game.menu;

import app.input.KeyCodes;
import app.media.CommonUtil;
import app.ui.render.GameCanvas;
import app.ui.render.ScreenLayout;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Title: 对话框管理器</p>
 *
 * <p>Description: 对话框管理</p>
 * 
 * 可以控制初始化和实时检查
 */
public class DialogManager {
    private static DialogManager instance;
    private boolean ready = false;
    private Dialog dialog;

    // 构造函数
    private DialogManager() {
        init();
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }

        return instance;
    }

    private void init() {
        try {
            int gap = 0;
            int topOffset = 0;

            // Width is fixed at 240 while the height is derived from 320 and the screen height;
            // ScreenLayout.rotated decides which side each button takes.
            dialog.setBounds(240, CommonUtil.scaleToScreen(320, ScreenLayout.screenHeight), ScreenLayout.rotated);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void update() {
        dialog.update();

        // Key 0 completes the dialog as a success, moving it to state 4, but only while ready is
        // set.
        if (ready && GameCanvas.buttonPanel.wasPressed(KeyCodes.key0)) {
            dialog.finish(true);
        }
    }

    public void paint(Graphics g) {
        dialog.paint(g);
    }
}
