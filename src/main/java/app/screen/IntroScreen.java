/*
 * Runs an intro as a state machine driven by the caller's update and paint calls. State 1 shows a
 * logo splash for 1500 ms. State 2, only when interactive, waits for a key that turns sound on or
 * off. State 3 steps through animSeq, drawing three logo columns, and state 4 makes isDone true.
 * The splash images load in the constructor and the animation images in loadLogos, and both are
 * dropped with the music when the animation ends; setScreenSize must run before painting.
 */
package app.screen;

import app.geometry.Rect;
import app.graphics.Bitmap;
import app.media.MediaResource;
import app.media.ResourceLoader;
import app.ui.render.Painter;

import game.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class IntroScreen
{
	/**
	 * Pixel offsets added to a column's y when they are used as the value of an animSeq pair.
	 */
	private short[] offset = { 16, 14, 5, 1, -3, -2, 2 };
	/**
	 * Selector values that drawColumns compares against when a column's frame is 5; the entries
	 * are distinct, so each matches one branch.
	 */
	private short[] img = { 18, 15, -2, 0};
	/**
	 * Each row is one step: three (frame, value) pairs for the left, middle and right columns,
	 * then the step duration in ms at index 6. Only indices 0 to 6 are read. Frame -1 leaves a
	 * column empty. Frame 5 picks by value: img[0] is logo51, img[1] is logoFrames[5], img[2] is
	 * logo52 and img[3] draws nothing. Any other frame draws logoFrames[frame] moved down by
	 * value; the first row draws frames 2, 0 and 1 two pixels low for 500 ms.
	 */
	private short[][] animSeq = {
		{2, offset[6], 0, offset[6], 1, offset[6], 500},
		{2, offset[2], 0, offset[2], 1, offset[2], frameMs},
		{2, offset[1], 0, offset[1], 1, offset[1], frameMs},
		{2, offset[0], 0, offset[0], 1, offset[0], frameMs, 2},
		{-1, img[0], -1, img[0], -1, img[0], frameMs},
		{-1, img[0], 5, img[0], -1, img[0], frameMs},
		{-1, img[0], 5, img[1], -1, img[0], frameMs},
		{-1, img[0], 5, img[2], -1, img[0], frameMs},
		{-1, img[0], 5, img[3], -1, img[0], frameMs},
		{-1, img[0], 5, img[0], -1, img[0], frameMs},
		{-1, img[0], 5, img[1], 5, img[0], frameMs, 1},   
		{-1, img[0], 5, img[2], 5, img[1], frameMs},  
		
		{5, img[0], 5, img[3], 5, img[2], frameMs},  
		{5, img[1], 5, img[0], 5, img[3], frameMs},  
		{5, img[2], 5, img[1], 5, img[0], frameMs},  
		{5, img[3], 5, img[2], 5, img[1], frameMs},  
		{5, img[0], 5, img[3], 5, img[2], frameMs},  
		{5, img[1], 5, img[0], 5, img[3], frameMs},  
		
		{5, img[2], 2, offset[0], 5, img[0], frameMs},  
		{5, img[3], 2, offset[1], 5, img[1], frameMs}, 
		{5, img[0], 2, offset[2], 5, img[2], frameMs},  
		{5, img[1], 2, offset[3], 5, img[3], frameMs},  
		{5, img[2], 2, offset[4], 5, img[0], frameMs},  
		{5, img[3], 2, offset[5], 5, img[1], frameMs},  
		
		{3, offset[0], 2, offset[6], 5, img[2], frameMs}, 
		{3, offset[1], 2, offset[6], 5, img[3], frameMs},  
		{3, offset[2], 2, offset[6], 5, img[0], frameMs},  
		{3, offset[3], 2, offset[6], 5, img[1], frameMs},  
		{3, offset[4], 2, offset[6], 5, img[2], frameMs},  
		{3, offset[5], 2, offset[6], 5, img[3], frameMs},  
		
		{3, offset[6], 2, offset[6], 4, offset[0], frameMs},  
		{3, offset[6], 2, offset[6], 4, offset[1], frameMs},  
		{3, offset[6], 2, offset[6], 4, offset[2], frameMs},  
		{3, offset[6], 2, offset[6], 4, offset[6], 1000},  

	};

	private boolean soundOn = false;
	private boolean interactive;

	private byte state;
	private Bitmap logoImage;
	private Bitmap yesImage;
	private Bitmap noImage;
	private Bitmap yesNoImage;
	private Bitmap lineImage;
	private Bitmap logo51Image;
	private Bitmap logo52Image;
	private Bitmap backgroundImage;
	private Bitmap[] logoFrames;
	private Player music;
	private int savedFrameMs;
	/**
	 * Because this field is static, the animSeq initializer declared above it can read it.
	 */
	private static short frameMs = 40;
	private boolean timerRunning = false;
	private long timerStart;
	private int timerDuration;
	private int stepIndex = 0;

	private Rect layout;
	/**
	 * Known {width, height} pairs. setScreenSize stores the 1-based position of the match in
	 * screenSizeIndex, or 0 when nothing matches.
	 */
	private static final short[][] screenSizes = {
		{128, 128}, { 128, 149 }, { 128, 160 },   
		{176, 204}, {176, 205}, {176, 206}, {176, 208}, {208, 208}, {176, 220},
		{ 240, 304}, {240, 320}, {320, 240}, {360, 360}
	};
	public static byte screenSizeIndex;

	private int screenWidth;

	private int screenHeight;

	private int centerX;

	private int centerY;

	private boolean swapButtons;

	private boolean imagesLoaded;

	private boolean logosLoaded;

	private int reservedHeight;

	private int marginX = 2;

	private int marginY = 2;

	private int lineGap = 4;

	private int yesNoGap = 4;

	private int yesOrNoY;

	private int lineY;

	private int buttonRowY;

	/**
	 * This becomes true only when the action key is chosen in the interactive prompt.
	 */
	public boolean isSoundOn() 
	{
		return soundOn;
	}

	/**
	 * Images load here so that a later setScreenSize can measure the button images in
	 * layoutButtons.
	 */
	public IntroScreen(boolean interactive)
	{
		this.interactive = interactive;
		loadIntroImages();
		setState((byte) 1);
	}

	public void setScreenSize(int width, int height, boolean swapButtons)
	{
		this.screenWidth = width;
		this.screenHeight = height;
		this.centerX = screenWidth / 2;
		this.centerY = screenHeight / 2;
		this.swapButtons = swapButtons;
		// determine screen size index
		this.screenSizeIndex = 0;
		for (int i = 0; i < screenSizes.length; i ++) {
			if (width == screenSizes[i][0] && height == screenSizes[i][1]) {
				this.screenSizeIndex = (byte)(i + 1);
				break;
			}
		}
		// createLayout reads the index and centre, and layoutButtons reads the screen height, so
		// both must run after the assignments above.
		createLayout();
		layoutButtons();
	}

	private void createLayout()
	{
		int leftX = 26;
		int leftY = 36;
		int rightX = 9;
		int rightY = 58;
		int narrowX = 42;
		int narrowY = 95;
		int wideX = 82;
		int wideY = 58;
		int layoutWidth = 156; 
		int layoutHeight = 112;
		int layoutX;
		int layoutY;
		
		// known sizes: offsets are relative to the centre of a reference screen
		switch (screenSizeIndex) {
		// These indices are the 176-wide screens. For example, 176x220 gives centre (88,110), so
		// the layout starts at (9,58).
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
			layoutX = rightX + centerX - 88;
			layoutY = rightY + centerY - 110;
			break;
		// 208x208 has centre (104,104), which gives a layout origin of (26,36).
		case 8:
			layoutX = leftX + centerX - 104;
			layoutY = leftY + centerY - 104;
			break;
		case 10:
		case 11:
		case 13:
			layoutX = narrowX + centerX - 120;
			layoutY = narrowY + centerY - 160;
			break;
		case 12:
			layoutX = wideX + centerX - 160;
			layoutY = wideY + centerY - 120;
			break;
		default:
			// Centres the 156x112 rectangle. Shift binds looser than minus, so 128x128 gives x =
			// (128-156)>>1 = -14 and y = 8.
			layoutX = screenWidth - layoutWidth >> 1;
			layoutY = screenHeight - layoutHeight >> 1;
			break;
		}
		layout = new Rect(layoutX, layoutY, layoutWidth, layoutHeight);
	}

	private void loadIntroImages()
	{
		// Runs once. The interactive mode also loads the button, prompt and line images that
		// layoutButtons and drawButtons read.
		if (! imagesLoaded) {
			ResourceLoader rl = new ResourceLoader("/r0");
			String[] resourceIds = null;
			MediaResource[] imageResources = null;
			if (interactive) {
				// load resource files
				resourceIds = new String[] {
						"GLogo.png",
						"yes.png", 
						"no.png",
						"yesorno.png",
						"line.png"};
				imageResources = rl.loadAll(resourceIds);
				// create images (partial set)
				logoImage = imageResources[0].loadImages();
				yesImage = imageResources[1].loadImages();
				noImage = imageResources[2].loadImages();
				yesNoImage = imageResources[3].loadImages();
				lineImage = imageResources[4].loadImages();
			} else {
				resourceIds = new String[] {
						"GLogo.png",
					};
				imageResources = rl.loadAll(resourceIds);
				// create images (partial set)
				logoImage = imageResources[0].loadImages();
			}
			imagesLoaded = true;
		}
	}

	private void loadLogos()
	{
		// Loads logo0 to logo5 into logoFrames, plus the background and two extra logos, then
		// applies the animation frame time. The guard means the old frame time is saved only once.
		if (! logosLoaded) {
			ResourceLoader rl = new ResourceLoader("/r0");
			String[] resourceIds = null;
			MediaResource[] imageResources = null;
			String[] logoIds = new String[6];
			logoFrames = new Bitmap[logoIds.length];
			for (int i = 0; i < logoIds.length; i ++) logoIds[i] = "logo" + i + ".png";
			// load remaining intro screen images
			imageResources = rl.loadAll(logoIds);
			for (int i = 0; i < imageResources.length; i ++) {
				logoFrames[i] = imageResources[i].loadImages();
			}
			resourceIds = new String[] {
					"bg.png",
					"logo51.png", 
					"logo52.png"};
			imageResources = rl.loadAll(resourceIds);
			// create images (remaining set)
			backgroundImage = imageResources[0].loadImages();
			logo51Image = imageResources[1].loadImages();
			logo52Image = imageResources[2].loadImages();
			// setup associated activities
			applyFrameMs();

			logosLoaded = true;
		}
	}

	private void releaseImages()
	{
		logoImage = null;
		backgroundImage = null;
		logoFrames = null;
		logo51Image = null;
		logo52Image = null;
		if (music != null) {
			music.close();
			music = null;
		}
	}

	private void startMusic()
	{
		// Creates and prefetches a MIDI player at volume level 60. Failures are printed; a failure
		// before the player exists leaves music null, which playMusic skips.
		try {
			ResourceLoader rl = new ResourceLoader("/r0");
			MediaResource mr = rl.load("sound.mid");
			music = mr.createMidiPlayer();
			music.realize();
			music.prefetch();
		    VolumeControl vc = (VolumeControl) music.getControl("VolumeControl");
			if (vc != null) {
				vc.setLevel(60);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playMusic()
	{
		try {
			if (music != null) {
				music.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyFrameMs()
	{
		// Saves GameCanvas.targetFrameMs and replaces it with frameMs while the animation
		// runs; restoreFrameMs puts the saved value back.
		savedFrameMs = GameCanvas.targetFrameMs;
		GameCanvas.targetFrameMs = frameMs;
	}

	private void restoreFrameMs()
	{
		GameCanvas.targetFrameMs = savedFrameMs;
	}

	private boolean delayElapsed(int delay)
	{
		// The first call after a finished wait only arms the timer and returns false, so each wait
		// starts at its first poll. Later calls return true once the armed duration has passed and
		// disarm the timer for the next wait.
		if (! timerRunning) {
			timerStart = System.currentTimeMillis();
			timerDuration = delay;
			timerRunning = true;
		} else {
			if (System.currentTimeMillis() - timerStart >= timerDuration) {
				timerRunning = false;
				return true;
			}
		}
		return false;
	}

	private void drawLogo(Graphics g)
	{
		// draw the logo image centered in remaining screen area
		int spaceHeight = logoImage.getHeight() + 0;
		// Centres the logo in the height left above reservedHeight; a 160-pixel screen with
		// nothing reserved and a 40-pixel logo gives top 60.
		int spaceTop = (screenHeight - reservedHeight - spaceHeight) / 2;
		Painter.drawPicture(g, logoImage, centerX, spaceTop, Graphics.TOP | Graphics.HCENTER);
	}

	private void setState(byte newState)
	{
		state = newState;
		switch (state)
		{
			default:
				break;
		}
	}

	public void update()
	{
		// Only states 2 and 3 act here. The splash timer is polled from paint instead, so it
		// advances only while painting happens.
		switch (state)
		{
			case 1:
				break;		
			case 2:
				// wait for a button press before deciding progress
				handleChoice();
				break;
			case 3:
				advanceAnimation();
				break;		
		}
	}

	public void paint(Graphics g)
	{
		switch (state)
		{
			case 1:
				drawSplash(g);
				advanceFromSplash();
				break;
			case 2:
				drawChoice(g);
				break;
			case 3:
				drawAnimation(g);
				break;
		}
	}

	private void advanceFromSplash()
	{
		// Non-interactive intros skip the choice and load the logos here, going straight to the
		// animation.
		if (delayElapsed(1500)) {
			if (interactive) setState((byte) 2);
			else {
				loadLogos();
				setState((byte) 3);
			}
		}
	}

	private void drawSplash(Graphics g)
	{
		Painter.clearScreen(g);
		drawLogo(g);
	}

	private void handleChoice()
	{
		// The action key sets soundOn and starts the music, while the secondary key skips the
		// music. Both load the logos and run the animation.
		if (GameCanvas.isActionTriggered()) {
			soundOn = true;
			// load next set of resources
			loadLogos();
			// setup associated activities
			startMusic();
			playMusic();
			// progress
			setState((byte) 3);
		} else if (GameCanvas.isSecondaryTriggered()) {
			// This path never creates a player, so releaseImages later finds music null.
			soundOn = false;
			loadLogos();
			setState((byte) 3);
		}
	}

	private void drawChoice(Graphics g)
	{
		// clear screen
		Painter.clearScreen(g);
		drawButtons(g);
		drawLogo(g);
	}

	private void layoutButtons()
	{
		if (interactive) {
			// Stacks upward from the bottom margin. With height 160, a 12-pixel no button and a
			// 2-pixel line, buttonRowY is 158, lineY is 142 and yesOrNoY is 136.
			buttonRowY = screenHeight - marginY;
			lineY = buttonRowY - noImage.getHeight() - lineGap;
			yesOrNoY = lineY - lineImage.getHeight() - yesNoGap;
			reservedHeight = screenHeight - yesOrNoY + yesNoImage.getHeight();
		} else {
			reservedHeight = 0;
		}
	}

	private void drawButtons(Graphics g)
	{
		int leftX = marginX;
		int rightX = screenWidth - marginX;
		Bitmap yesButton = yesImage;
		Bitmap noButton = noImage;
		int leftAnchor = Graphics.LEFT | Graphics.BOTTOM;
		int rightAnchor = Graphics.RIGHT | Graphics.BOTTOM;
		if (swapButtons) {
			Painter.drawPicture(g, yesButton, rightX, buttonRowY, rightAnchor);
			Painter.drawPicture(g, noButton, leftX, buttonRowY, leftAnchor);
		} else {
			Painter.drawPicture(g, yesButton, leftX, buttonRowY, leftAnchor);
			Painter.drawPicture(g, noButton, rightX, buttonRowY, rightAnchor);
		}
		// draw line along screen width above button area
		for (int i = 0; i * lineImage.getWidth() < screenWidth; i ++) {
			Painter.drawPicture(g, lineImage, i * lineImage.getWidth(), lineY, leftAnchor);
		}
		// draw yesOrNo centered in screen, above line
		Painter.drawPicture(g, yesNoImage, 
			centerX, 
			yesOrNoY, 
			Graphics.BOTTOM | Graphics.HCENTER);
	}

	private void advanceAnimation()
	{
		
		// The step advances only after its full duration. Past the last row, the state becomes 4,
		// the saved frame time is restored and the images and music are released; paint has no
		// case for 4, so the out-of-range stepIndex is never drawn.
		if (delayElapsed(animSeq[stepIndex][6])) stepIndex ++;
		if (stepIndex >= animSeq.length) {
			setState((byte) 4);
			restoreFrameMs();		
			releaseImages();
			
		}
	}

	private void drawAnimation(Graphics g)
	{
		Painter.clearScreen(g);
		Painter.drawPicture(g, backgroundImage, 
				centerX, 
				centerY, 
				Graphics.VCENTER | Graphics.HCENTER);
		drawColumns(g);
	}

	private void drawColumns(Graphics g)
	{
		// Column centres sit at one sixth, one half and five sixths of the layout width; width 156
		// gives left+26, left+78 and left+130.
		int y = layout.getCenterY();
		int anchor = Graphics.VCENTER | Graphics.HCENTER;
		int col;
		for (int i = 0; i < 3; i ++) {
			col = layout.getLeft() + 
				(layout.getWidth() / 6) +
				i * (layout.getWidth() / 3);
			if (animSeq[stepIndex][2 * i] != -1) {
					if (animSeq[stepIndex][2 * i] == 5) {
						int[] dx = { 0, 0, 0 };
						if (animSeq[stepIndex][2 * i + 1] == img[0]) {
							Painter.drawPicture(g, logo51Image,
								col + dx[i],
								y,
								anchor);
						} else if (animSeq[stepIndex][2 * i + 1] == img[1]) {
							// Here the frame value 5 itself indexes logoFrames, and no y offset is
							// applied.
							Painter.drawPicture(g, logoFrames[animSeq[stepIndex][2 * i]],
								col,
								y,
								anchor);
						} else if (animSeq[stepIndex][2 * i + 1] == img[2]) {
							Painter.drawPicture(g, logo52Image,
									col + dx[i],
									y,
									anchor);
						}
					} else {
						Painter.drawPicture(g, logoFrames[animSeq[stepIndex][2 * i]],
							col,
							y + animSeq[stepIndex][2 * i + 1],
							anchor);
					}
			}
		}
	}

	public boolean isDone()
	{
		if (state == 4) return true;
		return false;
	}
}
