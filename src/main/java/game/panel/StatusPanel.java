/*
 * Holds one status panel sprite in static fields. createPanel, reached through getInstance, loads
 * tile 200008 and places it at panelX, panelY; drawPanel then draws a given frame at any point and
 * needs createPanel to have run first.
 */
package game.panel;

import app.graphics.Sprite;
import app.ui.render.ScreenLayout;
import game.ResourceCache;

import javax.microedition.lcdui.Graphics;

public class StatusPanel {
    private static StatusPanel instance;
    public static Sprite panel;
    public static int panelX = ScreenLayout.halfClipWidth;
    public static int panelY = (ScreenLayout.clipHeight - 208) / 2;

    public static StatusPanel getInstance(){
        if (instance == null){
            instance = new StatusPanel();
        }
        return instance;
    }

    private StatusPanel(){}

    public  void createPanel(){
        panel = ResourceCache.getTile(200008);//创建状态面板
        panel.setPosition(panelX,panelY);
    }

    public static void drawPanel(Graphics g,int x,int y,int frame){
        panel.draw(g,frame,0,x,y);
    }
}
