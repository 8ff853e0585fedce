/*
 * Holds one resource's raw bytes and a type code, and turns them into a Bitmap or an audio Player.
 * For type 5 the bytes are a header followed by one or several image frames, which ResourceLoader
 * reads and decrypts with another resource's bytes as the key. Other types hold a single encoded
 * image, and the key is applied to a copy. Failures are printed and yield null.
 */
package app.media;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import app.graphics.Bitmap;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MediaResource {
    private byte[] data;
    private byte type;

    MediaResource(byte[] data, byte type) throws Exception {
        this.data = data;
        this.type = type;
    }

    /**
     * Returns null if decoding fails, since decode catches every exception.
     */
    public Bitmap loadImages() {
        return decode(null, false);
    }

    public Bitmap decode(MediaResource key, boolean raw){
    	Bitmap image = null;
        try {
        	// type 5 holds a header and one or more image frames
        	if (type == 5) {
        	    DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.data));
        	    // The header's string and short are read only to move past them; their values are
        	    // discarded.
        	    in.readUTF();
        	    in.readShort();
        		// This flag chooses between reading a list of frames and a single frame, and it
        		// also becomes the Bitmap's loop setting.
        		boolean frameLoop = in.readBoolean();
        		byte[][] frames = null;
        		byte[] decryptKey = key != null ? key.getData() : null;
        		if (frameLoop) frames = ResourceLoader.readImageFrames(in, decryptKey);
        		else frames = new byte[][]{ ResourceLoader.readImageFrame(in, decryptKey) };
        		in.close(); in = null;

        		int size = frames.length;
        		Image[] images = new Image[size];
        		for (int j = 0; j < size; j++) {
        		    // Each frame must be in a format Image.createImage can decode; one bad frame
        		    // aborts the whole decode and yields null.
        		    images[j] = Image.createImage(frames[j], 0, frames[j].length);
        		}
        		image = new Bitmap(images, frameLoop);
        	}
        	else {
        		// apply the key to a copy of the raw data, so the stored bytes stay as loaded and a
        		// second decode starts from them again
        		byte[] bytes = this.data;
        		if(key != null){
        			bytes = new byte[this.data.length];
        			System.arraycopy(this.data, 0, bytes, 0, bytes.length);
        			ResourceLoader.applyKey(bytes, key.getData());
        		}
        		Image[] images = new Image[] { 
        				   Image.createImage(bytes, 0, bytes.length)
        				  };
        		image = new Bitmap(images, false);
        	}
        }
        catch (Exception ex) { ex.printStackTrace(); }
    	return image;
    }
    
    /**
     * Hands the whole byte array to the platform as a WAV stream; returns null if the platform
     * rejects the data or the type.
     */
    public Player createWavPlayer() {
        Player player = null;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.data));
            player = Manager.createPlayer(in, "audio/x-wav");
            in.close();
            in = null;
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return player;
    }

    public Player createMidiPlayer() {
        Player player = null;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.data));
            player = Manager.createPlayer(in, "audio/midi");
            in.close();
            in = null;
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return player;
    }

    public Player createMp3Player() {
        Player player = null;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.data));
            player = Manager.createPlayer(in, "audio/mp3");
            in.close();
            in = null;
        }
        catch (Exception ex) { ex.printStackTrace(); }
        return player;
    }

    /**
     * Each call returns a new stream that starts at the first byte.
     */
    public InputStream openStream() {
    	DataInputStream dis = null;
    	try { dis = new DataInputStream(new ByteArrayInputStream(this.data)); }
    	catch(Exception ignore){ ignore.printStackTrace(); }
        return dis;
    }

    /**
     * Returns the stored array itself, so changing it alters this resource.
     */
    public byte[] getData() { return data; }
}
