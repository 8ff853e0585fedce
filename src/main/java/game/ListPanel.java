package game;

import app.map.Action;
import app.map.Scrollbar;
import app.map.TileMap;
import app.ui.render.Painter;
import javax.microedition.lcdui.Graphics;

public class ListPanel extends TileMap
{
    private Action blockLayer;
    private int start; // pixels
    private int end; // pixels
    public boolean showTop;
    public boolean showMiddle;
    public boolean showBottom;
    private Scrollbar shake;

    public ListPanel( int tileWidth, int tileHeight ) {
        super( tileWidth, tileHeight );
        initFlags();
    }
    
    public void setBlockLayer( Action blockLayer ) {
        this.blockLayer = blockLayer;
    }

    /**
     * start is a row index converted to pixels, and end counts rows from the top rather than from
     * start: with tileHeight 16, start 2 and endRow 3 give start 32 and end 64.
     */
    public void setRange( int start, int endRow ) {
        this.start = start * tileHeight;
        end = ( endRow + 1 ) * tileHeight;
    }

    private void initFlags() {
        showTop = true;
        showMiddle = true;
        showBottom = true;
    }
    
    public void activate() {
        if ( blockLayer != null ) {
            blockLayer.execute();
        }
    }
    
    // The tiles keep no palette, so there is nothing to reload.
    public void reloadTileset() {
    }

    public void setShake( Scrollbar b ) {
        shake = b;
    }
    
    public void draw( Graphics g ) {
        int vl = viewport.getX();
        int vt = viewport.getY();
        int w = viewport.getWidth();
        int h = viewport.getHeight();
        
        int sx = viewport.getScreenX();
        int sy = viewport.getScreenY();
        int t;
        
        int dx = 0;
        int dy = 0;
        int offsetX = 0;
        int offsetY = 0;
        
        // The shake offset moves both the tile destination and the translation applied while
        // the blockLayer paints.
        if ( shake != null && shake.isActive() ) {
            dx = shake.getOffsetX();
            dy = shake.getOffsetY();
            offsetX += dx;
            offsetY += dy;
            sx += dx;
            sy += dy;
        }
        
        // With a blockLayer, the view is split into tiles above start, a band painted by the
        // blockLayer, and tiles below end; without one, the whole viewport is drawn as tiles.
        if ( blockLayer != null ) {
            // top
            t = start - vt;
            int x1 = vl; // lado izquierdo
            int y1 = vt; // lado superior
            int regionWidth = w; // base
            int regionHeight = t; // altura
            int dx1 = sx;
            int dy1 = sy;
            
            // The height is start minus the viewport top, so the top band is skipped once the list
            // begins at or above the viewport.
            if ( showTop && regionHeight > 0 ) {
                drawRegion( g, x1, y1, regionWidth, regionHeight, dx1, dy1 );
            }
            
            // draw
            x1 = vl;
            y1 = Math.max( vt, start );
            regionWidth = w;
            regionHeight = end - start; // altura
            dx1 = sx;
            dy1 = sy + t;
            
            if ( showMiddle ) {
                // The clip is pushed and popped so it limits only the blockLayer's paint, and the
                // translation is undone before the clip is restored.
                Painter.pushClip( g );
                g.clipRect( dx1, dy1, regionWidth, regionHeight );

                g.translate( offsetX, offsetY );
                blockLayer.paint( g, this, x1, y1 );
                g.translate( -offsetX, -offsetY );
                
                Painter.popClip( g );
            }
            
            // bottom
            x1 = vl;
            t = end - vt;
            y1 = vt + t;
            regionWidth = w;
            // The height is what remains below end, so the bottom band is skipped once end reaches
            // the viewport bottom.
            regionHeight = h - t;
            dx1 = sx;
            dy1 = sy + t;
            
            if ( showBottom && regionHeight > 0 ) {
                drawRegion( g, x1, y1, regionWidth, regionHeight, dx1, dy1 );
            }
        } else {
            drawRegion( g, vl, vt, w, h, sx, sy );
        }
    }

    public void clear() {
        super.clear();
        // Dropping the blockLayer makes draw fall back to plain tiles.
        blockLayer = null;
    }

    // returns the first bit of tileMask whose tile matches the tile at (x, y)
    public int matchTile( int x, int y, int tileMask ) {
        // Each tile index matches exactly one bit (tiles 0 to 5 match bits 1 to 32, and tiles 7
        // and 6 match 64 and 128), so the order of the checks cannot change the result.
        int tile = getTileIndex( x, y );

        if ( (tileMask & 1) != 0 && tile == 0 ) return 1;
        if ( (tileMask & 4) != 0 && tile == 2 ) return 4;
        if ( (tileMask & 2) != 0 && tile == 1 ) return 2;
        if ( (tileMask & 0x20) != 0 && tile == 5 ) return 32;
        if ( (tileMask & 0x10) != 0 && tile == 4 ) return 16;
        if ( (tileMask & 8) != 0 && tile == 3 ) return 8;
        if ( (tileMask & 0x40) != 0 && tile == 7 ) return 64;
        if ( (tileMask & 0x80) != 0 && tile == 6 ) return 128;

        return 0;
    }
}
