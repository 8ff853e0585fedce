/*
 * Plays a short item animation at screen centre and applies the item's effect partway through.
 * show starts a run and sets state 1. Each update in that state advances a timer: at tick 16 the
 * effect fires once, and after tick 20 the panel returns to idle state 0. draw only paints during
 * state 1, while the timer is at most 20.
 */
package app.ui;

import app.battle.Enemy;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.ui.render.ScreenLayout;

import game.GameController;
import game.ResourceCache;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemEffectPanel {

	private Sprite[] itemSprites;
	/**
	 * 0 means idle and 1 means an item is playing.
	 */
	private int state;
	private int timer;
	private int itemIndex;

        public void init()
	{
		// Item index i uses tile 1001005 + i, so only indices 0 to 3 are valid for show.
		itemSprites = new Sprite[4];
		for(int i=0;i<4;i++){
			itemSprites[i] = ResourceCache.getTile(1001005 + i);
		}
		setState(0);
	}

	public void update()
	{
		switch(state){
		case 1:
			tick();
			break;
		}
	}

	private void tick()
	{
		// The effect fires exactly once, on the update that sees timer 16. State 0 is set on the
		// update that sees 21, 22 updates after show.
		if(timer == 16){
			applyEffect(itemIndex);
		}else if(timer > 20){
			setState(0);
		}
		timer++;
	}

	private void applyEffect(int effect)
	{
		Vector monsters;
		switch(effect){
		case 0:
			// Item 0 deals 99999 damage to every sprite in registry group 2, each of which is cast
			// to Enemy.
			monsters = GameController.spriteRegistry.getSprites(2);
			for(int i=0;i<monsters.size();i++){
				((Enemy)monsters.elementAt(i)).takeDamage(99999);
			}
			break;
		case 1:
			GameRegistry.gameWorld.lives += 5;
			break;
		case 2:
			GameRegistry.gameWorld.money += 200;
			break;
		case 3:
			monsters = GameController.spriteRegistry.getSprites(2);
			for(int i=0;i<monsters.size();i++){
				((Enemy)monsters.elementAt(i)).applySlow(100, 0);
			}
			break;
		}
	}

	private void setState(int newState)
	{
		state = newState;
	}

	/**
	 * Calling this again during a run restarts the timer, and the new item replaces the old one.
	 */
	public void show(int index)
	{
		itemIndex = index;
		timer = 0;
		setState(1);
	}

	public void draw(Graphics g)
	{
		switch(state){
		case 1:
			drawItem(g);
			break;
		}
	}

	private void drawItem(Graphics g)
	{
		if(timer <= 20){
			Sprite sprite = itemSprites[itemIndex];
			Rect bounds = sprite.getBounds();
			// The sprite is centred horizontally and pushed down by half its height from the
			// vertical centre. sprite.update advances its animation once per draw.
			sprite.draw(g, ScreenLayout.halfClipWidth, ScreenLayout.halfClipHeight + bounds.height / 2);
			sprite.update();
		}
	}

}
