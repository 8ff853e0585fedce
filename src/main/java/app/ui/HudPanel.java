/*
 * Draws the top status bar and slides it vertically. The current command moves offsetY 9 pixels
 * per update, up toward -40 or down toward 0. Each draw reads pause state, speed rate, lives,
 * money and wave progress from the shared game registry, so the bar always shows the live values.
 * load must run before draw, since it fetches the sprites.
 */
package app.ui;

import app.game.GameRegistry;
import app.media.CommonUtil;
import app.graphics.Sprite;
import app.arrays.IntArrays;
import app.ui.render.ScreenLayout;

import game.ResourceCache;

import javax.microedition.lcdui.Graphics;

public class HudPanel {
	
	public Sprite background;
	public Sprite badge;
	public Sprite numberLeft;
	public Sprite numberMiddle;
	public Sprite numberRight;
	/**
	 * This is 0 when fully shown and -40 when fully hidden, and it is added to every draw y
	 * coordinate.
	 */
	public int offsetY = 0;
	public int command;
	
	public void load()
	{
		background = ResourceCache.loadTile("/r12", 1209001);
		badge = ResourceCache.loadTile("/r12", 1209002);
		numberLeft = ResourceCache.getTile(1209005);
		numberMiddle = ResourceCache.getTile(1209004);
		numberRight = ResourceCache.getTile(1209003);
		
		// The bar starts in the slide-down command. offsetY is already 0, so it starts settled.
		setCommand(204);
	}
	
	public void update()
	{
		switch(command){
		case 203:
			// Moving up from 0 takes five updates: -9, -18, -27, -36, then -45 clamped to -40.
			offsetY -= 9;
			if(offsetY < -40)
				offsetY = -40;
			break;
		case 204:
			// Moving down from -40 goes -31, -22, -13, -4, then 0 after the clamp.
			offsetY += 9;
			if(offsetY > 0)
				offsetY = 0;
			break;
		}
	}
	
	public void setCommand(int newCommand)
	{
		command = newCommand;
	}
	
	public boolean isSettled()
	{
		return offsetY == 0;
	}
	
	public void draw(Graphics g)
	{
		background.draw(g, ScreenLayout.halfClipWidth, offsetY + 24);
		// Badge frames 0/1 show pause off or on, and frames 2/3 show a speed level of 1 or
		// lower versus above 1.
		int flagFrame = GameRegistry.gameWorld.paused ? 1 : 0;
		badge.draw(g, flagFrame, 0, ScreenLayout.clipWidth - 49, offsetY + 24);
		int speedFrame = GameRegistry.gameWorld.speedRate > 1 ? 3 : 2;
		badge.draw(g, speedFrame, 0, ScreenLayout.clipWidth - 25, offsetY + 24);

		// Lives, money and the wave fraction are right-aligned number groups drawn at x 30, 84 and
		// 167.
		int[] livesDigits = CommonUtil.toDigits(GameRegistry.gameWorld.lives);
		numberLeft.drawDigits(g, livesDigits, 30, offsetY + 21, 1, 36);

		int[] goldDigits = CommonUtil.toDigits(GameRegistry.gameWorld.money);
		numberMiddle.drawDigits(g, goldDigits, 84, offsetY + 21, 1, 36);

		int waveNumber = GameRegistry.enemySpawner.getScheduleNumber();
		// The first number is drawn rightmost, so the count then frame 10 then the number shows "N/M".
		int[] waveDigits = IntArrays.joinWithSeparator(GameRegistry.enemySpawner.getScheduleCount(), waveNumber, 10);
                numberRight.drawDigits(g, waveDigits, 167, offsetY + 21, 1, 36);
	}

}
