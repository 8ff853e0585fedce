package app.sound;

import app.media.DebugLog;
import app.media.MediaResource;
import app.media.ResourceLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** 
 * Loads sound players by name and plays them by priority
 */
public class SoundPlayer {
	
	/** Loaded Sound Players **/
	private Vector players = new Vector();
	
	/** Loaded Volume Controls **/
	private Vector volumeControls = new Vector();
	
	/** Player priorities, higher number plays over lower priority **/
	private Vector priorities = new Vector();
	
	/** Currently played sound index **/
	private int currentIndex = -1;
	
	/** Stop the playing sound when another one starts **/
	private boolean stopPrevious;
	
	/**
	 * Maps a resource name to its index, which is the same position in players, volumeControls and
	 * priorities.
	 */
	private Hashtable idsByName;
	
	public SoundPlayer(boolean stopPrevious) {
		this.stopPrevious = stopPrevious;
		idsByName = new Hashtable();
	}
	
	/**
	 * resNames and priorities are read at the same positions as the returned media. A name already
	 * loaded is skipped, so its first priority is kept.
	 */
	public void load(String resPackName, String[] resNames,int[] priorities) {
		ResourceLoader loader = new ResourceLoader(resPackName);
		MediaResource[] media = loader.loadAll(resNames);
		
		Player p = null;
		for (int i = 0; i < media.length; i++) {
			String sound = resNames[i];
			int priority = priorities[i];
			if (idsByName.containsKey(sound) == false) {
				// The player type comes from the name suffix only; any name not ending in "mid" or
				// "mp3" gets a WAV player.
				if (sound.endsWith("mid"))
					p = media[i].createMidiPlayer();
				else if (sound.endsWith("mp3"))
					p = media[i].createMp3Player();
				else
					p = media[i].createWavPlayer();
				// The id is -1 when realize or prefetch fails, and playIndex ignores -1.
				int id = registerPlayer(p, priority);
				idsByName.put(sound, new Integer(id));
			}
		}
	}
	
	/** Play sound by name **/
	public void play(String sound, int playLoop, boolean force) {
		playIndex(indexOf(sound), playLoop, force);
	}
	
	public void playSfx(String sound, int playLoop) {
		
		DebugLog.println("playSFX : " + sound + " " + playLoop);
		
		play(sound, playLoop, true);
	}
	
	/** Replay current sound **/
	public void replayCurrent(int playLoop) {
		// With nothing played the name is null, and play then does nothing.
		play(currentName(), playLoop, true);
	}
	
	private int indexOf(String sound) {
		if (sound == null)
			return -1;
		int index = -1;
		Integer i = (Integer)idsByName.get(sound);
		if (i != null)
			index = i.intValue();
		return index;
	}
	
	/**
	 * Reverse lookup by scanning every name; the -1 check keeps names of failed players from
	 * matching.
	 */
	public String currentName() {
		String name = null;
		int index = getCurrentIndex();
		if (index != -1) {
			Enumeration en = idsByName.keys();
			String sound = null;
			while (en.hasMoreElements()) {
				sound = (String)en.nextElement();
				if (indexOf(sound) == index) {
					name = sound;
					break;
				}
			}
		}
		return name;
	}
	
	/**
	 * The player is realized and prefetched before anything is stored, so a failure adds nothing.
	 * The three vectors always grow together, which keeps a shared index.
	 */
	private int registerPlayer(Player player, int priority) {
		int id = -1;
		try {
			player.realize();
			player.prefetch();
			VolumeControl c = (VolumeControl)player.getControl("VolumeControl");
			
			players.addElement(player);
			volumeControls.addElement(c);
			
			priorities.addElement(new Integer(priority));
			id = players.size() - 1;
		}
		// A null player, whose creation failed, is caught here too. A player that failed to
		// realize or prefetch is closed, since nothing keeps it.
		catch (Exception ex) {
			ex.printStackTrace();
			if (player != null)
				player.close();
		}
		return id;
	}
	
	/**
	 * A different player that is still STARTED is only interrupted by an equal or higher priority.
	 * It is stopped only when stopPrevious is set, otherwise both sound. The same player already
	 * playing is restarted only when rewind is true.
	 */
	private void playIndex(int index, int playCount, boolean rewind) {
		int size = count();
		if (index < 0 || index > size - 1)
			return;
		try {
			// Get requested player
			Player player = getPlayer(index);
			int priority = getPriority(index);
			
			// Check the currently loaded player
			int currentLoadedIndex = getCurrentIndex();
			if (currentLoadedIndex != -1) {
				Player otherPlayingPlayer = getPlayer(currentLoadedIndex);
				int otherPlayerPriority = getPriority(currentLoadedIndex);
				
				if (otherPlayingPlayer.getState() == Player.STARTED) {
					if (currentLoadedIndex != index) {
						// Skip play if the new player has lower priority
						if (priority < otherPlayerPriority) {
							return;
						}
						// Stop the other playing player
						if (stopPrevious)
							otherPlayingPlayer.stop();
					}
					else {
						// Skip play if not rewind a player is playing
						if (!rewind) {
							return;
						}
					}
				}
			}
			
			// Set to the beginning
			if (rewind)
				player.setMediaTime(0);
			
			// Set loop
			if (player.getState() == Player.PREFETCHED)
				player.setLoopCount(playCount);
			
			// Play now
			player.start();
			
			// Save new index
			currentIndex = index;
			
		}
		catch (MediaException ex) {
			ex.printStackTrace();
		}
	}
	
	/** Stop the current sound **/
	public void stop() {
		try {
			if (getCurrentIndex() != -1) {
				Player p = getPlayer(getCurrentIndex());
				if (p.getState() == Player.STARTED)
					p.stop();
			}
		}
		catch (MediaException ex) {
			ex.printStackTrace();
		}
	}
	
	/** Check if the current sound is stopped **/
	public boolean isStopped() {
		// With nothing played yet, this reports stopped.
		if (getCurrentIndex() != -1) {
			if (getPlayer(getCurrentIndex()).getState() != Player.STARTED) {
				return true;
			}
			return false;
		}
		else
			return true;
	}
	
	/** Release sound manager **/
	public void release() {
		
		// After release the manager is empty, and load can fill it again.
		int size = count();
		// Release all sound player
		for (int i = 0; i < size; i++)
			getPlayer(i).close();
		
		// clear all storages
		players.removeAllElements();
		volumeControls.removeAllElements();
		priorities.removeAllElements();
		currentIndex = -1;
		
		idsByName.clear();
	}
	
	/** Set the volume of all players, 0 mutes **/
	public void setVolume(int percent) {
		// For example, 150 becomes 100, and -5 becomes 0, which mutes.
		if (percent < 0)
			percent = 0;
		else if (percent > 100)
			percent = 100;
		
		int size = count();
		for (int i = 0; i < size; i++) {
			VolumeControl vctrl = getVolumeControl(i);
			// A player may have no volume control; it keeps its own level.
			if (vctrl == null)
				continue;
			boolean isMuted = vctrl.isMuted();
			
			if (percent <= 0) { // mute if volume <= 0
				if (!isMuted)
					vctrl.setMute(true);
			}
			else { // unmute if volume > 0
				if (isMuted)
					vctrl.setMute(false);
			}
			
			// The level is set even while muting.
			vctrl.setLevel(percent);
		}
	}
	
	public int count() {
		return players.size();
	}
	
	private Player getPlayer(int index) {
		return (Player)players.elementAt(index);
	}
	
	private VolumeControl getVolumeControl(int index) {
		return (VolumeControl)volumeControls.elementAt(index);
	}
	
	private int getPriority(int index) {
		return ((Integer)priorities.elementAt(index)).intValue();
	}
	
	private int getCurrentIndex() {
		return currentIndex;
	}
}
