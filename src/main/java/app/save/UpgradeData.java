/*
 * Tracks spendable upgrade points and nine owned-upgrade flags behind a lazily created singleton.
 * purchase and addPoints save the data under key "rmsUPG". The getters turn specific owned
 * upgrades into gameplay values: upgrade 5 for start money, 6 for refund percent and 7 for bonus
 * lives.
 */
package app.save;

import app.config.TowerConfig;
import app.game.GameRegistry;
import app.media.CommonUtil;
import app.media.DebugLog;
import app.media.Persistable;

import game.GameController;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class UpgradeData implements Persistable {

	private static UpgradeData instance = null;
	/**
	 * The field is public, so writes made outside addPoints or purchase are not saved until one of
	 * those runs.
	 */
	public int points;
	public boolean[]upgraded = new boolean[9];
	
	public static UpgradeData getInstance()
	{
		if(instance == null)
			instance = new UpgradeData();
		return instance;
	}
	
	private UpgradeData()
	{
	}

	/**
	 * Index must be 0 to 8. The save at the end runs even when nothing was bought.
	 */
	public void purchase(int index)
	{
		if(!upgraded[index]){
			TowerConfig config = GameRegistry.towerTypes.getUpgradeCard(index);
			// The price of upgrade index is the price of upgrade card index. An already-owned
			// upgrade is never charged again.
			if(canAfford(config.price)){
				// canAfford allows equality, so 100 points buy a 100-point upgrade and leave 0.
				points -= config.price;
				upgraded[index] = true;
			}
		}
		CommonUtil.saveObject(getInstance(),"rmsUPG");
	}
	
	public boolean isUpgraded(int index)
	{
		return upgraded[index];
	}
	
	public void addPoints(int amount)
	{
		points += amount;
		CommonUtil.saveObject(getInstance(),"rmsUPG");
	}

	public boolean canAfford(int cost){
		return (points >= cost);
	}
	
	public int getStartMoney()
        {
		// Base money is 150 once levelIndex + levelSub exceeds 2, otherwise 200. Upgrade 5 adds
		// 100, giving 250 or 300.
		int base = ((GameController.getInstance().levelIndex+GameController.getInstance().levelSub) > 2) ? 150 : 200;
		if(isUpgraded(5)){
			return base + 100;
		}
		return base;
	}
	
	/**
	 * Owning upgrade 6 returns 80, otherwise 60.
	 */
	public int getRefundPercent() 
        {
		if(isUpgraded(6)){
			return 80;
		}
		return 60;
	}

	public int getBaseLives() {
		return 20;
	}
	
	public int getBonusLives() 
        {
		// Owning upgrade 7 gives 5 lives on top of getBaseLives' 20, for 25 in all.
		if(isUpgraded(7)){
			return 5;
		}
		return 0;
	}
	
	public void readFrom(DataInputStream dis) throws Exception {
		if(dis != null){
			// The layout is a 4-byte int for points, then one boolean per upgrade in index order,
			// matching writeTo. With no stream the current values stay as they are.
			points = dis.readInt();
			for(int i=0;i<upgraded.length;i++)
				upgraded[i] = dis.readBoolean();
		}
		DebugLog.println("UpgradeData load " + points);
	}

	public void writeTo(DataOutputStream dos) throws Exception {
		dos.writeInt(points);
		DebugLog.println("UpgradeData save " + points);
		for(int i=0;i<upgraded.length;i++)
			dos.writeBoolean(upgraded[i]);
	}

}
