/*
 * Keeps four item flags as one byte each, with 1 meaning owned, behind a lazily created singleton.
 * getItemFlags reloads the flags through CommonUtil under key "rmsItem" before converting them,
 * and setItemFlag saves under the same key after each change.
 */
package app.save;

import app.media.CommonUtil;
import app.media.Persistable;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ItemData implements Persistable {

	private static ItemData instance = null;
	private byte[] itemFlags = new byte[4];
	
	public static ItemData getInstance()
	{
		if(instance == null)
			instance = new ItemData();
		return instance;
	}
	
	private ItemData()
	{
		for(int i=0;i<itemFlags.length;i++)
			itemFlags[i] = 0;
	}

	public void readFrom(DataInputStream dis) throws Exception {
		if(dis != null){
			// The stream is read as exactly four bytes in index order, the same order writeTo
			// uses.
			for(int i=0;i<4;i++){
				itemFlags[i] = dis.readByte();
			}
		}
	}

	public void writeTo(DataOutputStream dos) throws Exception {
		for(int i=0;i<4;i++){
			dos.writeByte(itemFlags[i]);
		}
	}

	public boolean[] getItemFlags() {
		CommonUtil.loadObject(getInstance(),"rmsItem");
		// The caller gets a new array, so changing it does not alter the stored bytes.
		boolean[] flags = new boolean[4];
		for(int i = 0; i < 4; i++){
			// Any byte other than 1, including corrupt values such as 2, reads as false.
			flags[i] = (itemFlags[i] == 1);
		}
		return flags;
	}

	public void setItemFlag(int index, boolean value) {
                // An out-of-range index changes nothing, but the save below still runs.
                if(index >= 0 && index < 4){
			itemFlags[index] = (byte) (value ? 1 : 0);
		}
		CommonUtil.saveObject(getInstance(),"rmsItem");
	}

}
