package app.commands;

import game.GameController;
import game.ScreenEffect;
import game.entity.Character;
import game.scene.PlayScene;
import game.screen.Cell;
import game.screen.CommandScript;

import java.util.Vector;

/**
 * Processes command scripts.
 * Singleton class.
 */
public final class ScriptQueue {

    private static ScriptQueue instance;

    /**
     * Created on first use and shared afterwards.
     */
    public static ScriptQueue getInstance() {
        if (instance == null)
            instance = new ScriptQueue();
        return instance;
    }

    // command queue
    private Vector queue;

    private ScriptQueue() {
        queue = new Vector();
    }

    /**
     * Drops every script, finished or not.
     */
    public void clearQueue() {
        queue.removeAllElements();
    }

    /**
     * Steps every queued script once and removes the finished ones.
     *
     * @return true when the queue is empty
     */
    public boolean processQueue() {
        // Walks from the end so removeElement only shifts scripts already visited. count is read
        // once, so scripts enqueued during this pass wait until the next one.
        int count = queue.size();
        while (--count >= 0) {
            // for each script, run until finished (or suspended)
            CommandScript script = (CommandScript) queue.elementAt(count);
            stepScript(script);
            if (script.isFinished())
                queue.removeElement(script);
        }
        return isEmpty();
    }

    public boolean isEmpty() {
        return (queue.size() == 0);
    }

    /**
     * Runs commands from a script.
     * Commands may run for several iterations, which sets the script state so
     * they can be continued.
     *
     * @return true if the script finished
     */
    private boolean stepScript(CommandScript script) {
        // A null script counts as finished.
        if (script == null)
            return true;

        // check the command script state:
        //  0  - run command
        // 1+  - continue command
        byte state = script.getState();

        Cell command;
        // In state 0 every immediate command is dispatched and followed through its next within
        // this same call. The first command that is not immediate stops the loop and is checked at
        // once.
        while (true) {
            // get the current command entry
            command = script.current();
            if (state == 0) {
                // start
                dispatchCommand(command);
                script.markDispatched();
                if (!command.immediate) {
                    // still running
                    state = 1;
                    break;
                }
            } else
                break;
            // the command completed, jump to the next command
            short next = command.next;
            // A next of -1, which ScriptBuilder.finish puts on the last entry, or one at or past
            // the end clears the script.
            if ((next < 0) || (next >= script.size())) {
                script.finish();
                return true;
            } else
                script.jump(next);
        }

        // state 1
        boolean result = false;
        if (state == 1)
            result = evaluateCommand(command, result);

        // check if command has completed
        if (result == true) {
            // the command completed, jump to the next command in the script
            short next = command.next;
            if ((next < 0) || (next >= script.size())) {
                script.finish();
                return true;
            } else
                script.jump(next);
        }

        return false;
    }

    private void dispatchCommand(Cell command) {
        // Routes by hundreds, so code 133 goes to group 1. Integer division truncates toward zero,
        // so codes -99 to 99 all reach commandExecutor, and groups 7 and 9 or above are dropped.
        switch (command.code / 100) {
            case 0:
                GameController.getInstance().commandExecutor.execute(command);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // count, index and flags serve here as the sprite key.
                Character character = (Character) GameController.spriteRegistry.findSprite(command.count, command.index, command.flags);
                character.execute(command);
                break;

            case 6:
                PlayScene.getInstance().handleEvent(command);
                break;

            case 8:
                ScreenEffect.getInstance().handleCommand(command);
                break;

            default:
                break;
        }
    }

    private boolean evaluateCommand(Cell command, boolean result) {
        // Groups without a case return the result passed in, which stepScript passes as false.
        switch (command.code / 100) {
            case 0:
                result = GameController.getInstance().commandExecutor.canRun(command);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                Character character = (Character) GameController.spriteRegistry.findSprite(command.count, command.index, command.flags);
                result = character.checkCommand(command);
                break;

            case 6:
                result = PlayScene.getInstance().checkEvent(command);
                break;

            case 8:
                result = ScreenEffect.getInstance().isCommandDone(command);
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Add a command script to the queue.
     */
    public void enqueue(CommandScript script) {
        // Appends even if the script is already queued; a script queued twice is stepped twice per
        // pass.
        queue.addElement(script);
    }

}
