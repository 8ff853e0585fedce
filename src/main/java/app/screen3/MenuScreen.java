package app.screen3;

import app.geometry.Rect;
import app.screen2.Scene;
import app.text.TextLines;
import app.ui.render.ScreenLayout;
import game.GameCanvas;
import game.GameText;
import game.MainMidlet;
import game.SaveData;
import game.SoundManager;
import game.hud.HudControls;
import game.hud.UiManager;
import game.hud.Widget;
import game.panel.StatusPanel;
import game.screen.CircularIndex;
import game.screen.ListLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Scene with three modes picked by its factory: an options list, paged text or auto-scrolling
 * text. finished means the scene has ended: onEnter clears it and the back/confirm paths set it.
 */
public class MenuScreen implements Scene {
   // 1 = options, 2 = paged text, 3 = scrolling text
   private byte state;
   private TextLines text;
   private Rect area = new Rect();
   private Widget soundIcon;
   private Widget vibrationIcon;
   private boolean vibrationOn;
   private byte volumeStep;
   private CircularIndex cursor;
   private ListLayout layout;
   private byte[] types;
   private byte page;
   private String[][] pages;
   private boolean finished = true;
   /**
    * Horizontal distance of the left and right selection arrows from the centre of an option row.
    */
   public static int arrowOffset = 50;

   private MenuScreen() {
   }

   private void setArea(Rect bounds) {
      this.area.copyFrom(bounds);
   }

   public void update() {
      // The state is fixed by the factory that built the screen; any other value makes update() do
      // nothing.
      switch(this.state) {
      case 1:
         this.updateOptions();
         break;
      case 2:
         this.updatePaged();
         break;
      case 3:
         this.updateScrolling();
      }

   }

   private void paintLayer(Graphics g, int x, int y) {
      switch(this.state) {
      case 1:
         // The panel style follows the mode: 2 for options, 1 for paged text, 0 for scrolling
         // text.
         StatusPanel.drawPanel(g, x, y, 2);
         this.paintOptions(g, x, y);
         break;
      case 2:
         StatusPanel.drawPanel(g, x, y, 1);
         this.paintPaged(g, x, y);
         break;
      case 3:
         StatusPanel.drawPanel(g, x, y, 0);
         this.paintScrolling(g, x, y);
      }

   }

   public static MenuScreen createScrolling(String[] lines, Widget widget) {
      MenuScreen screen = new MenuScreen();
      // The lines are laid out in their own centred area, and the screen gets a second Rect with
      // the same bounds.
      screen.text = UiManager.createLines(lines, createCenteredArea(), (byte)2);
      screen.setArea(createCenteredArea());
      screen.state = 3;
      return screen;
   }

   private void updateScrolling() {
      // Scrolls the text by -2 on every update, so the text moves with no input.
      UiManager.nudgeLines(this.text, -2);
      if (HudControls.upperLeftButton.isPressed()) {
         HudControls.refreshButtons();
         this.finished = true;
      }

   }

   public static MenuScreen createOptions(Widget first, Widget second, Widget third, Widget soundIcon, Widget vibrationIcon) {
      MenuScreen screen = new MenuScreen();
      screen.soundIcon = soundIcon;
      screen.vibrationIcon = vibrationIcon;
      screen.state = 1;
      screen.init(createCenteredArea());
      return screen;
   }

   private void paintPaged(Graphics g, int x, int y) {
      UiManager.drawText(g, this.text, this.area.left, this.area.top);
      // The arrows only appear where updatePaged would accept a page change, so the first and last
      // pages show one arrow each.
      if (this.page > 0) {
         HudControls.drawButtonAt(g, (byte)3, this.area.left, this.area.getCenterY());
      }

      if (this.page < this.pages.length - 1) {
         HudControls.drawButtonAt(g, (byte)4, this.area.left + this.area.width, this.area.getCenterY());
      }

      // The up and down arrows appear only when the current page's text is taller than the area.
      if (UiManager.needsScroll(this.text)) {
         if (UiManager.isTextAboveArea(this.text)) {
            HudControls.drawButtonAt(g, (byte)1, this.area.getCenterX(), this.area.top);
         }

         if (UiManager.isTextBelowArea(this.text)) {
            HudControls.drawButtonAt(g, (byte)2, this.area.getCenterX(), this.area.top + this.area.height);
         }
      }

      HudControls.drawButton(g, (byte)4);
   }

   public static MenuScreen createPaged(String[][] pages, Widget widget) {
      MenuScreen screen = new MenuScreen();
      screen.pages = pages;
      screen.setArea(createCenteredArea());
      screen.page = 0;
      // Loads page 0 here, so pages must hold at least one page.
      screen.loadPage();
      screen.state = 2;
      return screen;
   }

   private void updatePaged() {
      UiManager.scrollByKey(this.text);
      // The left key goes back and the right key goes forward. The else-if allows one page change
      // per update, and the page stays within 0..pages.length-1.
      if (GameCanvas.isLeftTriggered()) {
         if (this.page > 0) {
            --this.page;
            this.loadPage();
         }
      } else if (GameCanvas.isRightTriggered() && this.page < this.pages.length - 1) {
         ++this.page;
         this.loadPage();
      }

      if (HudControls.upperLeftButton.isPressed()) {
         HudControls.refreshButtons();
         this.finished = true;
      }

   }

   private void loadPage() {
      // The text lines are rebuilt for each page, so the new page does not keep the old page's
      // scroll state.
      this.text = UiManager.createLines(this.pages[this.page], this.area, false);
   }

   private void paintScrolling(Graphics g, int x, int y) {
      UiManager.drawText(g, this.text, this.area.left, this.area.top);
      HudControls.drawButton(g, (byte)4);
   }

   private void setVibrationOn(boolean on) {
      if (on) {
         // The vibrationIcon row shows the on/off choice: action 0 when on, 1 when off. Turning it
         // on also vibrates.
         this.vibrationIcon.setAction(0);
         MainMidlet.getInstance().vibrate(500);
      } else {
         this.vibrationIcon.setAction(1);
      }

      this.vibrationOn = on;
   }

   /**
    * The cast to byte comes before the range check, and out-of-range steps wrap: -1 becomes 5 and
    * 6 becomes 0. Step 0 gives soundIcon action 3, any other step gives 2.
    */
   private void setVolumeStep(int value) {
      this.volumeStep = (byte)value;
      if (this.volumeStep < 0) {
         this.volumeStep = 5;
      } else if (this.volumeStep > 5) {
         this.volumeStep = 0;
      }

      this.soundIcon.setAction(this.volumeStep == 0 ? 3 : 2);
      // The step is applied as a volume right away, for example step 3 sets volume 48.
      int volume = scaleUp(this.volumeStep);
      SoundManager.getInstance().setVolume(volume);
   }

   private void updateOptions() {
      if (GameCanvas.isPrevRowTriggered()) {
         this.cursor.retreat(1);
      } else if (GameCanvas.isNextRowTriggered()) {
         this.cursor.advance(1);
      }

      if (HudControls.fourthSmallButton.isPressed()) {
         this.onSelect();
      } else if (HudControls.thirdSmallButton.isPressed()) {
         this.onFire();
      } else if (HudControls.upperLeftButton.isPressed()) {
         HudControls.refreshButtons();
         this.confirm();
      }

      this.vibrationIcon.update();
      this.soundIcon.update();
   }

   private void toggleSound() {
      // Resets the level to step 0 when sound is enabled, otherwise to step 3 (scaleDown(60) =
      // 300/80 = 3).
      if (SoundManager.getInstance().isSoundEnabled()) {
         this.setVolumeStep(0);
      } else {
         this.setVolumeStep(this.scaleDown(60));
      }

   }

   private void paintOptions(Graphics g, int x, int y) {
      int centerX = this.area.getCenterX();
      int first = this.cursor.getWindowStart();
      int last = this.cursor.getWindowEnd();

      for(int row = first; row <= last; ++row) {
         int itemY = this.layout.getItemCenterY(row);
         int drawY;
         int itemHeight;
         // Type 0 rows draw the vibrationIcon 5 below the row centre, and other rows draw the
         // soundIcon 8 above it. Only rows inside the cursor window are drawn.
         if (this.types[row] == 0) {
            drawY = itemY + 5;
            itemHeight = this.vibrationIcon.getBounds().height;
            this.vibrationIcon.setPosition(centerX, drawY);
            this.vibrationIcon.paint(g);
            if (this.cursor.getCurrent() == row) {
               HudControls.drawButtonAt(g, (byte)3, centerX - arrowOffset, drawY - itemHeight / 2);
               HudControls.drawButtonAt(g, (byte)4, centerX + arrowOffset, drawY - itemHeight / 2);
            }
         } else {
            drawY = itemY - 8;
            itemHeight = this.soundIcon.getBounds().height;
            this.soundIcon.setPosition(centerX, drawY);
            this.soundIcon.paint(g);
            if (this.cursor.getCurrent() == row) {
               HudControls.drawButtonAt(g, (byte)3, centerX - arrowOffset, drawY - itemHeight / 2);
               HudControls.drawButtonAt(g, (byte)4, centerX + arrowOffset, drawY - itemHeight / 2);
            }
         }
      }

      HudControls.drawButton(g, (byte)4);
   }

   /**
    * onSelect and onFire do the same thing: type 0 toggles the on/off choice and type 1 resets the
    * level.
    */
   protected void onSelect() {
      switch(this.types[this.cursor.getCurrent()]) {
      case 0:
         this.setVibrationOn(!this.vibrationOn);
         break;
      case 1:
         this.toggleSound();
      }

   }

   protected void onFire() {
      switch(this.types[this.cursor.getCurrent()]) {
      case 0:
         this.setVibrationOn(!this.vibrationOn);
         break;
      case 1:
         this.toggleSound();
      }

   }

   private void saveSettings() {
      SaveData.vibrationEnabled = this.vibrationOn;
      // The level is saved as a volume, not a step, and init turns it back with scaleDown. For
      // example, step 3 is saved as 48 and read back as 3.
      SaveData.volume = (byte)scaleUp(this.volumeStep);
      SaveData.saveOptions();
   }

   private void confirm() {
      this.saveSettings();
      // Applies the level just saved, so the volume heard matches what is stored.
      SoundManager.getInstance().setVolume(SaveData.volume);
      this.finished = true;
   }

   // Converts a volume (0..80) to a step (0..5)
   private int scaleDown(int volume) {
      // Multiplying before dividing keeps precision, since 5/80 alone would be 0. Results
      // truncate, so 50 gives 3. Volumes above 80 give steps above 5, and setVolumeStep then wraps them
      // to 0.
      return 5 * volume / 80;
   }

   // Converts a step (0..5) to a volume (0..80)
   private static int scaleUp(int step) {
      // Step 5 gives 80 and step 1 gives 16. Every step survives the round trip through scaleDown
      // unchanged.
      return step * 80 / 5;
   }

   private static Rect createCenteredArea() {
      // The area is a 140x140 square centred horizontally. Vertically it is centred as if 204 tall
      // and then moved down 40. For example, a 240x320 clip gives left 50 and top 98.
      int left = (ScreenLayout.clipWidth - 140) / 2;
      int top = (ScreenLayout.clipHeight - 204) / 2 + 40;
      return new Rect(left, top, 140, 140);
   }

   private void init(Rect bounds) {
      this.setArea(bounds);
      // soundIcon and vibrationIcon must already be set here, because setVibrationOn and setVolumeStep both
      // use them. createOptions assigns them before calling init.
      this.setVibrationOn(SaveData.vibrationEnabled);
      this.setVolumeStep(this.scaleDown(SaveData.volume));
      // Type 0 is the on/off row and needs vibrationSupported. Type 1 is the level row and needs
      // GameText.soundEnabled.
      if (ScreenLayout.vibrationSupported && GameText.soundEnabled) {
         this.types = new byte[]{0, 1};
      } else if (ScreenLayout.vibrationSupported && !GameText.soundEnabled) {
         this.types = new byte[]{0};
      } else if (!ScreenLayout.vibrationSupported && GameText.soundEnabled) {
         this.types = new byte[]{1};
      }

      int rowHeight = this.soundIcon.getBounds().height + 20;
      // The list starts 2 pixels below the area and extends 60 pixels past its bottom edge.
      Rect listArea = new Rect(this.area.left, this.area.top + 2, this.area.width, this.area.height + 60);
      this.layout = new ListLayout(listArea, this.types.length, rowHeight, 20);
      this.cursor = this.layout.getCursor();
   }

   public void paint(Graphics g) {
      this.paintLayer(g, StatusPanel.panelX, StatusPanel.panelY);
   }

   public void onEnter() {
      this.finished = false;
   }

   public boolean isDone() {
      return this.finished;
   }

   public boolean isBlocking() {
      return true;
   }
}
