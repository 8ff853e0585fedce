/*
 * Caches decoded images and sprite data in static maps, split into permanent and temporary sets
 * for each type (1 images, 2 sprites). The load methods read files named id + ".png" or id +
 * ".sprite" from a stage path, can recolour images with ".plte" palettes read from resourcePath,
 * and store each result. The getters look in the temporary maps first, so clearTemp and removeTemp
 * drop level resources while permanent ones stay available.
 */
package game;

import app.graphics.Bitmap;
import app.graphics.Sprite;
import app.graphics.SpriteHolder;
import app.media.CommonUtil;
import app.media.IntKeyMap;
import app.media.MediaResource;
import app.media.ResourceLoader;

import java.util.Vector;

public final class ResourceCache
{
    // resource types: 1 = images, 2 = sprites

    // images and sprites loaded as permanent
    private static IntKeyMap permanentImages = new IntKeyMap();
    private static IntKeyMap permanentSprites = new IntKeyMap();

    // images and sprites loaded as temporary
    private static IntKeyMap tempImages = new IntKeyMap();
    private static IntKeyMap tempSprites = new IntKeyMap();

    private static String resourcePath = "r0";

    /**
     * Any type other than 1 or 2 is silently not stored.
     */
    private static void store( Object o, byte type, int id, boolean permanent ) {
        if ( permanent ) {
            switch( type ) {
                case 1 :
                    permanentImages.put( id, o );
                    break;
                case 2 :
                    permanentSprites.put( id, o );
                    break;
            }
        } else {
            switch( type ) {
                case 1 :
                    tempImages.put( id, o );
                    break;
                case 2 :
                    tempSprites.put( id, o );
                    break;
            }
        }
    }

    /**
     * A temporary entry shadows a permanent one with the same key; an unknown type, or a key
     * absent from both maps, gives null.
     */
    private static Object fetch( byte type, int id ) {
        Object o = null;

        switch( type ) {
            case 1 :
                o = tempImages.get( id );
                if ( o == null ) {
                    o = permanentImages.get( id );
                }
                break;
            case 2 :
                o = tempSprites.get( id );
                if ( o == null ) {
                    o = permanentSprites.get( id );
                }
                break;
        }

        return o;
    }

    /**
     * Image keys put the palette in the low three decimal digits: id 12 with palette 3 gives
     * 12003. Keys stay distinct only while paletteId is from 0 to 999; id 1 with palette 1000
     * gives 2000, the same as id 2 with palette 0.
     */
    private static int makeKey( int id, int paletteId ) {
        return id * 1000 + paletteId;
    }

    /**
     * Sprites are keyed by the bare id, because sprite data is stored once per id whatever the
     * palette.
     */
    private static int toKey( int id ) {
        return id;
    }

    /**
     * Only the temporary maps are touched, so a permanent image or sprite with the same key can
     * still be fetched.
     */
    public static void removeTemp( int id, int paletteId ) {
        int key = makeKey( id, paletteId );
        id = toKey( id );

        tempImages.remove( key );
        tempSprites.remove( id );
    }

    /**
     * Removes the palette 0 image and the sprite; images stored under other palette ids stay in
     * place.
     */
    public static void remove( int id ) {
        removeTemp( id, 0 );
    }

    public static void removeAll( int[] resourceIds ) {
        for ( int n = 0; n < resourceIds.length; ++n ) {
            remove( resourceIds[n] );
        }
    }

    public static void clearTemp() {
        tempImages.clear();
        tempSprites.clear();
    }

    public static Bitmap getImage( int id, int paletteId ) {
        return ( Bitmap ) fetch( ( byte ) 1, makeKey( id, paletteId ) );
    }

    public static SpriteHolder getSprite( int id ) {
        return ( SpriteHolder )  fetch( ( byte ) 2, toKey( id ) );
    }

    /**
     * Returns null unless both the image for this palette and the sprite for the id are cached;
     * each call builds a new Sprite.
     */
    public static Sprite getTileFrame( int id, int paletteId ) {
        Bitmap image = getImage( id, paletteId );
        SpriteHolder sprite = getSprite( id );

        if ( image != null && sprite != null ) {
            return new Sprite( image, sprite );
        } else {
            return null;
        }
    }

    public static Sprite getTile( int id ) {
        return getTileFrame( id, 0 );
    }

    /**
     * Loads a list of sprites and images. If the palettes are indicated,
     * only the indicated ones will be loaded.
     */
    public static void loadImages( String stagePath, int[] tilesIds, int[][] paletteIds, boolean permanent ) {
        // Images load before sprites, each pass opens its own loader, and palettes affect only the
        // image pass.
        loadBatch( stagePath, tilesIds, paletteIds, ( byte ) 1, permanent );
        loadBatch( stagePath, tilesIds, paletteIds, ( byte ) 2, permanent );
    }

    /**
     * Loads an image. If palettes are indicated more than one image is loaded
     * but all share the same id but with different palette id.
     */
    public static void loadImage( String stagePath, int id, int[] paletteIds, boolean permanent ) {
        loadBatchSingle( stagePath, id, paletteIds, ( byte ) 1, permanent );
        loadBatchSingle( stagePath, id, paletteIds, ( byte ) 2, permanent );
    }

    /**
     * When paletteIds is not null it needs a row for each id, because row n is read for ids[n]; a
     * null row stores that image uncoloured under palette 0.
     */
    public static void loadBatch( String stagePath, int[] ids, int[][] paletteIds, byte type, boolean permanent ) {
        if ( ids.length <= 0 ) {
            return;
        }

        ResourceLoader loader = new ResourceLoader( stagePath );

        MediaResource[] files = null;

        int count = ids.length;
        String[] names = new String[count];
        String ext = ( type == 2 ? ".sprite" : ".png" );

        for ( int n = 0; n < count; ++n ) {
            names[n] = ids[n] + ext;
        }

        // files[n] is treated as the file for ids[n], so the loader's result must follow the order
        // of names.
        files = loader.loadAll( names );

        IntKeyMap palettes = new IntKeyMap();
        // Palettes are read once per batch and shared by every image that lists them.
        if ( paletteIds != null && type == 1 ) {
            loadPalettes( paletteIds, palettes );
        }

        Bitmap image = null;
        SpriteHolder sprite = null;

        for ( int n = 0; n < count; ++n ) {
            switch ( type ) {
                case 1 :
                    if ( paletteIds != null && paletteIds[n] != null ) {
                        for ( int c = 0; c < paletteIds[n].length; ++c ) {
                            int paletteId = paletteIds[n][c];
                            int key = makeKey( ids[n], paletteId );
                            MediaResource palette = ( MediaResource ) palettes.get( paletteId );

                            // Palette 0 is never loaded, so it lands here along with any palette
                            // missing from the map; both store the undecoded image under that
                            // palette's key.
                            if ( palette == null ) {
                                image = files[n].loadImages();
                            } else {
                                image = files[n].decode( palette, false );
                            }

                            store( image, ( byte ) 1, key, permanent );
                        }

                    } else {
                        image = files[n].loadImages();
                        store( image, ( byte ) 1, makeKey( ids[n], 0 ), permanent );
                    }
                    break;
                case 2 :
                    // Sprite data ignores paletteIds and is stored once per id.
                    sprite = new SpriteHolder( files[n] );
                    store( sprite, ( byte ) 2, ids[n], permanent );
                    break;
            }
        }
    }

    public static void loadBatchSingle( String stagePath, int id, int[] paletteIds, byte type, boolean permanent ) {
        int[] ids = new int[] { id };
        int[][] palettes = null;

        if ( paletteIds != null ) {
            palettes = new int[1][];
            palettes[0] = paletteIds;
        }

        loadBatch( stagePath, ids, palettes, type, permanent );
    }

    /**
     * Loads straight from stagePath into a new Sprite, without reading or filling the cache.
     */
    public static Sprite loadTile( String stagePath, int tileId ) {
        ResourceLoader loader = new ResourceLoader( stagePath );

        MediaResource[] files = loader.loadAll( new String[] { tileId + ".png", tileId + ".sprite" } );

        Bitmap image = files[0].loadImages();
        SpriteHolder data = new SpriteHolder( files[1] );

        return new Sprite( image, data );
    }

    /**
     * Changes only where later palette files are read from; images and sprites still use the stage
     * path given to each load.
     */
    public static void setResourcePath( String path ) {
        resourcePath = path;
    }

    private static void loadPalettes( int[][] paletteIds, IntKeyMap palettes ) {
        if ( paletteIds == null || palettes == null ) {
            return;
        }

        Vector tmpPalettes = new Vector();

        // Zero ids are skipped and duplicates collapsed, so each palette file is read once per
        // batch.
        for ( int n = 0; n < paletteIds.length; ++n ) {
            if ( paletteIds[n] != null ) {
                for ( int c = 0; c < paletteIds[n].length; ++c ) {
                    if ( paletteIds[n][c] != 0 ) {
                        CommonUtil.addUnique( tmpPalettes, paletteIds[n][c] );
                    }
                }
            }
        }

        int[] palettesId = CommonUtil.toIntArray( tmpPalettes );

        if ( palettesId.length == 0 ) {
            return;
        }

        String[] names = new String[palettesId.length];

        for ( int n = 0; n < names.length; ++n ) {
            names[n] = palettesId[n] + ".plte";
        }

        ResourceLoader loader = new ResourceLoader( resourcePath );
        MediaResource[] files = loader.loadAll( names );

        // Each palette is stored under its numeric id, the key loadBatch looks it up by.
        for ( int n = 0; n < files.length; ++n ) {
            palettes.put( palettesId[n], files[n] );
        }
    }
}
