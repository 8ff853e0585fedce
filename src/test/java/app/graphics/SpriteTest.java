package app.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geometry.Rect;
import app.media.MediaResource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;

import org.junit.Test;

/**
 * Sprite actions and frame geometry, on data in the SpriteHolder layout: frame 0 is 16x8 centred
 * on the draw point, frame 1 is 10x6 with its bottom edge on it, 2 px left of it; action 0 loops
 * frame 0 (1 tick) and frame 1 (2 ticks), action 1 plays frame 0 (2 ticks) and frame 1 (3 ticks)
 * once.
 */
public class SpriteTest
{
    private static Sprite sprite() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        short[][] frames = {{0, 0, 16, 8, -8, -4}, {16, 0, 10, 6, -2, -6}};
        out.writeShort(frames.length);
        for (int i = 0; i < frames.length; i++)
        {
            for (int j = 0; j < 6; j++)
            {
                out.writeShort(frames[i][j]);
            }
        }
        int[][] actions = {{0, 0, 1, 1, 2}, {-1, 0, 2, 1, 3}};
        out.writeShort(actions.length);
        for (int a = 0; a < actions.length; a++)
        {
            out.writeByte(actions[a][0]);
            out.writeShort(2);
            for (int s = 1; s < 5; s += 2)
            {
                out.writeShort(actions[a][s]);
                out.writeByte(actions[a][s + 1]);
            }
        }
        // a pack entry's bytes, as ResourceLoader hands them over
        Constructor entry = MediaResource.class.getDeclaredConstructor(new Class[]{byte[].class, byte.class});
        entry.setAccessible(true);
        MediaResource data = (MediaResource) entry.newInstance(new Object[]{bytes.toByteArray(), new Byte((byte) 0)});
        return new Sprite(null, new SpriteHolder(data));
    }

    @Test
    public void anActionStepsToItsEndAndHoldsOrLoops() throws Exception
    {
        Sprite sprite = sprite();
        assertEquals(2, sprite.getAnimCount());
        sprite.setAction(1);
        for (int i = 0; i < 4; i++)
        {
            assertFalse(sprite.isFinished());
            assertEquals(i < 2 ? 0 : 1, sprite.getFrame());
            sprite.update();
        }
        assertTrue(sprite.isFinished());
        sprite.update();
        assertTrue(sprite.isFinished());
        assertEquals(1, sprite.getFrame());
        // the actors' per-frame updateLooping starts a finished action over
        sprite.updateLooping();
        assertFalse(sprite.isFinished());
        assertEquals(0, sprite.getFrame());

        sprite.setAction(0);
        sprite.update();
        assertEquals(1, sprite.getFrame());
        sprite.update();
        assertTrue(sprite.isFinished());
        sprite.update();
        assertEquals(0, sprite.getFrame());
    }

    @Test
    public void frameBoundsAreNewRectsPlacedAndMirroredAtThePosition() throws Exception
    {
        Sprite sprite = sprite();
        Rect frame = sprite.getFrameBounds(1);
        assertEquals(new Rect(-2, -6, 10, 6), frame);
        frame.translate(50, 50);
        assertEquals(-2, sprite.getFrameBounds(1).left);

        sprite.setAction(1);
        for (int i = 0; i < 4; i++)
        {
            sprite.update();
        }
        sprite.setPosition(100, 40);
        assertEquals(new Rect(98, 34, 10, 6), sprite.getBounds());
        sprite.setFlip(2);
        assertEquals(new Rect(92, 34, 10, 6), sprite.getBounds());
    }
}
