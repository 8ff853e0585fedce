/*
 * Checks ActorList as a screen stack with a stub Scene. Adding a screen enters it, only the top is
 * updated, and a top that reports done is popped by the next updateTop. The stub counts its
 * onEnter and update calls, and it can replace itself through the stack during its own update.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.screen2.Scene;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ActorListTest
{
    /** A screen that counts its updates and is done when told; it may replace itself on the stack. */
    private static class Screen implements Scene
    {
        int entered;
        int updates;
        /**
         * Starts true and is cleared by onEnter, so only an entered stub reports not done; the
         * test sets it back to true to have the top popped.
         */
        boolean done = true;
        Scene replacement;
        ActorList stack;

        public void onEnter()
        {
            entered++;
            done = false;
        }

        public void update()
        {
            updates++;
            if (replacement != null)
            {
                // The stub swaps itself out mid-update and then reports done; the test expects the
                // stack to keep the successor all the same.
                stack.replaceTop(replacement);
                done = true;
            }
        }

        public void paint(Graphics g)
        {
        }

        public boolean isBlocking()
        {
            return true;
        }

        public boolean isDone()
        {
            return done;
        }
    }

    @Test
    public void onlyTheTopScreenIsUpdatedAndItIsPoppedOnceDone()
    {
        ActorList stack = new ActorList();
        Screen below = new Screen();
        Screen top = new Screen();
        stack.add(below);
        stack.add(top);
        assertEquals(1, top.entered);
        assertTrue(stack.isBusy());

        stack.updateTop();
        assertEquals(1, top.updates);
        assertEquals(0, below.updates);
        assertEquals(2, stack.size());

        // The updateTop that pops the finished top does not update the screen below; below is
        // first updated by the call after.
        top.done = true;
        stack.updateTop();
        assertSame(below, stack.peek());
        stack.updateTop();
        assertEquals(1, below.updates);
    }

    @Test
    public void replaceTopSwapsOnlyTheTopAndAScreenThatReplacesItselfLeavesItsSuccessor()
    {
        ActorList stack = new ActorList();
        Screen below = new Screen();
        Screen first = new Screen();
        Screen next = new Screen();
        stack.add(below);
        stack.add(first);
        first.stack = stack;
        first.replacement = next;

        // The top screen replaces itself during its update and reports done: the new one stays.
        stack.updateTop();
        assertEquals(2, stack.size());
        assertSame(next, stack.peek());
        assertEquals(1, next.entered);

        // replaceTop keeps the size at 2, and clear leaves peek returning null and the stack not
        // busy.
        stack.replaceTop(new Screen());
        assertEquals(2, stack.size());
        stack.clear();
        assertEquals(null, stack.peek());
        assertFalse(stack.isBusy());
    }
}
