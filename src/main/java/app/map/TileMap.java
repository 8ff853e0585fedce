package app.map;

import app.geometry.Rect;
import app.graphics.TileSet;
import app.media.MediaResource;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TileMap extends MapBase
{
	// tile sizes
	protected int tileWidth, tileHeight;

	private Rect cursor = new Rect();

	protected TileSet tileset;

	// layers[layer][x][y]
	protected short[][][] tileLayers;

	private int cell, tileNum, tileTransform;

	// set the tile sizes
	public void setTileSize(int width, int height)
	{
		tileWidth = width;
		tileHeight = height;
	}

	public int getTileHeight()
	{
		return tileHeight;
	}

	public final int toPixelX(int col)
	{
		return col * tileWidth;
	}

	public final int toPixelY(int row)
	{
		return row * tileHeight;
	}

	public final int toCellX(int x)
	{
		return x / tileWidth;
	}

	public final int toCellY(int y)
	{
		return y / tileHeight;
	}

	public TileMap(int tileWidth, int tileHeight)
	{
		setTileSize(tileWidth, tileHeight);
	}

	public void setLayers(TileSet tileset, short[][][] layers)
	{
		this.tileset = tileset;
		// link layers[layer][dimension0][dimension1]
		this.tileLayers = layers;
		// Sizes come from layers[0] and layers[0][0], so at least one layer and one entry in each
		// are needed. The pixel size uses the current tile size and resets the view bounds.
		int mapCols = tileLayers[0].length;
		int mapRows = tileLayers[0][0].length;
		setMapSize(mapCols, mapRows);
		setPixelSize(mapCols * tileWidth, mapRows * tileHeight);
	}

	public void clear()
	{
		tileset = null;
		tileLayers = null;
	}

	// draws the selected tile to the given x, y location
	protected void drawCell(Graphics g, int col, int row, int x, int y)
	{
		// check if tile is over the edge (or non existent)
		if (!inBounds(col, row)) return;

		// for each layer
		for (int i = 0; i < tileLayers.length; i++) {
			// Each cell packs a 1-based tile number in bits 8-15 (0 means empty), a transform in
			// bits 5-7 and an index in bits 0-4. Example: 0x0345 draws tileset tile 2 with
			// transform 2, and its index is 5.
			cell = tileLayers[i][col][row];
			tileNum = (cell >>> 8) & 0xff;
			if (tileNum > 0) {
				tileNum --;
				tileTransform = (cell >>> 5) & 7;
				tileset.drawTile(g, tileNum, tileTransform, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public int getTileIndex(int col, int row)
	{
		if (inBounds(col, row)) {
			return tileLayers[0][col][row] & 0x1f;
		}
		return 0;
	}

	public void setTileIndex(int col, int row, int tileIndex)
	{
		if (inBounds(col, row)) {
			short state = tileLayers[0][col][row]; 
			// Bits 5-15 are kept and tileIndex is added, so it should be 0-31; a larger value
			// carries into the transform bits.
			tileLayers[0][col][row] = (short)((state  & 0xffe0) + tileIndex);
		}
	}

	// loads the array of tile layers from the given resource
	public static short[][][] loadLayers(MediaResource tileLayersResource)
	{
		short[][][] tileLayers = null;
		try {
			InputStream is = new ByteArrayInputStream(tileLayersResource.getData());
			DataInputStream dis = new DataInputStream(is);
			// skip the layers id
			dis.readUTF();
			// Data is a UTF id, three ints (columns, rows, layers), then one short per cell, layer
			// by layer, with row varying fastest.
			int mapCols = dis.readInt();
			int mapRows = dis.readInt();
			int numLayers = dis.readInt();

			// The array is shaped [layer][col][row], as setLayers reads it. Any read error is
			// printed and null is returned.
			tileLayers = new short[numLayers][mapCols][mapRows];
			for (int i = 0; i < numLayers; i++)
				for (int col = 0; col < mapCols; col++)
					for (int row = 0; row < mapRows; row++)
						tileLayers[i][col][row] = dis.readShort();
			dis.close();
			is = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tileLayers;
	}
}
