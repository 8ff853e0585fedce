/*
 * Records a best star rating per stage for two stage groups of 18 stages each, held as a 2×18 byte
 * grid behind a lazily created singleton. setStars only ever raises a stored value and saves under
 * key "rmsStar" when it does. The getters return 0 for a group or stage outside the grid rather
 * than failing.
 */
package app.save;

import app.media.CommonUtil;
import app.media.DebugLog;
import app.media.Persistable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StarData implements Persistable {

	private static StarData instance = null;
	
	/**
	 * The rows are allocated in the constructor, 18 bytes each.
	 */
	private byte[][] starLevels = new byte[2][];
	
	public static StarData getInstance()
	{
		if(instance == null)
			instance = new StarData();
		return instance;
	}
	
	private StarData()
	{
		for(int i=0;i<starLevels.length;i++){
			starLevels[i] = new byte[18];
			for(int j=0;j<starLevels[i].length;j++)
				starLevels[i][j] = 0;
		}
		
	}

	public void readFrom(DataInputStream dis) throws Exception {
		if(dis != null){
			// The layout is 36 bytes, group 0's stages first and then group 1's, the same order
			// writeTo uses.
			for(int i=0;i<2;i++){
				for(int j=0;j<18;j++){
					starLevels[i][j] = dis.readByte();
				}
			}
		}
	}

	public void writeTo(DataOutputStream dos) throws Exception {
		for(int i=0;i<2;i++){
			for(int j=0;j<18;j++){
				dos.writeByte(starLevels[i][j]);
			}
		}
	}

	/**
        保存星级
        @param stageGroup 主关卡
        @param stageId 子关卡
        @param starGained 星级
        */
	public void setStars(int stageGroup, int stageId, byte starGained) {
                if(stageGroup < 0 || stageGroup >= 2 || stageId < 0 || stageId >= 18 || starGained < 0 || starGained > 3)
                {
			DebugLog.println("storeStarNum : invalid parameters ,,,");
		} else {
			// Only an improvement is kept. With 2 stored, gaining 1 leaves 2 and skips the save,
			// while gaining 3 stores 3 and saves.
			if(starGained > starLevels[stageGroup][stageId]){
				starLevels[stageGroup][stageId] = starGained;
				CommonUtil.saveObject(getInstance(),"rmsStar");
			}
		}
	}

	public byte getStars(int stageGroup, int stageId) {
                if(stageGroup < 0 || stageGroup >= 2 || stageId < 0 || stageId >= 18)
                    return 0;
		return starLevels[stageGroup][stageId];
	}

	/**
	 * Scans the group from stage 0 and returns the first stage index with 0 stars. If all 18 have
	 * stars it returns 18, one past the last index. An invalid group also returns 0.
	 */
	public byte findFirstUnstarred(int stageGroup) {
                if(stageGroup < 0 || stageGroup >= 2) return 0;
                for(int i=0;i<starLevels[stageGroup].length;i++){
                    if(starLevels[stageGroup][i] == 0) {
                        return (byte) i;
                    } else {
                        // Stars of the stages passed over go to the debug log on one line, and the
                        // line is closed once no unstarred stage is found.
                        DebugLog.print(starLevels[stageGroup][i] + " ");
                    }
                }
                DebugLog.println("");
                return (byte) (starLevels[stageGroup].length);
	}

    public int getTotalStars(int stageGroup)
    {
        int countStar = 0;
        // An invalid group totals 0. A valid group is at most 18 × 3 = 54 when only setStars
        // writes it.
        if(stageGroup < 0 || stageGroup >= 2) return countStar;
        for (int i = 0; i < starLevels[stageGroup].length; i++)
        {
            countStar += starLevels[stageGroup][i];
        }
        return countStar;
    }
}
