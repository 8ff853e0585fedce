/*
 * Checks that a CircularIndex over 10 rows with a window of 4, advanced by 8 then 3, wraps to row
 * 1 with window 1 to 4.
 */
package game.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CircularIndexTest
{
    @Test
    public void advancingPastTheLastRowWrapsAndRestartsTheWindow()
    {
        CircularIndex index = new CircularIndex(10, 4);
        index.advance(8);
        index.advance(3);
        assertEquals(1, index.getCurrent());
        assertEquals(1, index.getWindowStart());
        assertEquals(4, index.getWindowEnd());
    }
}
