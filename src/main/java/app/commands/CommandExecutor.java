package app.commands;

import game.GameCanvas;
import game.GameController;
import game.SaveData;
import game.entity.Character;
import game.entity.Entity;
import game.entity.Unit;
import game.screen.Cell;
import game.screen.GameScene;
import game.ui.overlay.OverlayManager;

/**
 * Executes individual commands.
 * Decides whether the command should be invoked once, or multiple times.
 */
public class CommandExecutor {

    /**
     * One countdown shared by every code-6 command; setCountdown overwrites it, so overlapping
     * countdowns share one counter.
     */
    public int remaining;

    /**
     * Executes a command
     */
    public void execute(Cell command) {

        // Codes without a case are ignored. Each handler reads command.values by position, so the
        // array must reach the highest index that handler reads.
        switch (command.code) {

            case 5:
                executeSelect(command);
                break;

            case 6:
                setCountdown(command);
                break;

            case 7:
                executeIgnored(command);
                break;

            case 10:
                executeNoOp(command);
                break;

            case 12:
                executeStaticEffect(command);
                break;

            case 13:
                executeDynamicEffect(command);
                break;

            case 14:
                executeFocusOnUnit(command);
                break;

            case 15:
                executeMove(command);
                break;

            case 16:
                executeMoveToUnit(command);
                break;

            case 20:
                executeSetVisible(command);
                break;

            case 23:
                executeSetEffect(command);
                break;

            case 31:
                // The sprite with key (12, 0, values[0]) must exist, because the lookup result is
                // used directly.
                GameController.spriteRegistry.findSprite(12, 0, command.values[0]).setFinished(true);
                break;

            case 32:
                GameController.getInstance().setStateSprite(command.values[0],
                        command.values[1], command.values[2], command.values[3]);
                break;

            case 33:
                GameController.getInstance().clearStateSprite(
                        command.values[0], command.values[1], command.values[2]);
                break;

            case 35:
                GameController.getInstance().startShakes(0x0001, false);
                GameController.vibrate(500);
                break;

            case 37:
                String[] text = GameController.getInstance().talkPanel.getTexts().getText(command.values[0]);
                // An id with no text shows nothing.
                if (text != null)
                    GameController.getInstance().dialogue.showText(text);
                break;

            case 77:
                GameCanvas.playMusicTrack(command.values[0]);
                break;

            case 78:
                SaveData.playerData.unmarkVisited(command.values[0]);
                break;

            case 79:
                GameScene.startGuide();
                break;

            case 81:
                GameScene.applyLayout(command);
                break;

            case 82:
                GameScene.runCommand(command);
                break;

            case 83:
                GameScene.saveFlag(command);
                break;

            default:
                break;
        }
    }

    /**
     * Determines whether a command should run.
     * Some commands take several iterations to complete.
     * @param command Command to check
     * @return true if complete, false to call again
     */
    public boolean canRun(Cell command) {
        // true ends the command and lets the script move on; false makes the queue ask again on
        // its next pass. Codes 7, 10, 14 and 23, and codes without a case, report done on their
        // first check.
        switch (command.code) {

            case 5:
                return waitForPending(command);

            case 6:
                return tickCountdown(command);

            case 7:
                return isWaitSatisfied(command);

            case 10:
                return isTimerDone(command);

            case 14:
                return isSkipped(command);

            case 15:
                return isMoveDone(command);

            case 16:
                return executeWhenFree(command);

            case 23:
                return isCheckDone(command);

            case 37:
                return !GameController.getInstance().dialogue.isActive();

            case 81:
                return GameScene.pollInput(command);

            case 82:
                return GameScene.pollCommand(command);

            default:
                return true;
        }
    }

    private void executeSelect(Cell command) {
        int argument = command.values[0];
        GameController.getInstance().startTalk(argument);
    }

    private boolean waitForPending(Cell command) {
        GameController.getInstance().talkPanel.update();
        return !GameController.getInstance().talkPanel.isShowing();
    }

    /**
     * Builds a code-6 command whose values[0] becomes the countdown when executed.
     */
    public Cell createDelay(int time) {
        Cell entry = new Cell();
        entry.code = 6;
        entry.values = new int[1];
        entry.values[0] = time;
        return entry;
    }

    private void setCountdown(Cell command) {
        this.remaining = command.values[0];
    }

    /**
     * Decrements before testing. With remaining at 3, the third call returns true; a value of 0 or
     * below stops on the first call.
     */
    private boolean tickCountdown(Cell command) {
        boolean stop = false;
        remaining--;
        if (remaining <= 0)
            stop = true;
        return stop;
    }

    private void executeIgnored(Cell command) {
        short action = (short) command.values[0];
        switch (action) {
            default:
                break;
        }
    }

    private boolean isWaitSatisfied(Cell command) {
        return true;
    }

    private void executeNoOp(Cell command) {
        int time = command.values[0];
    }

    private boolean isTimerDone(Cell command) {
        return true;
    }

    private void executeStaticEffect(Cell command) {
        int id = command.values[0];
        int variant = command.values[1];
        int x = command.values[2];
        int y = command.values[3];
        int direction = command.values[4];
        int ticks = command.values[5];
        // A zero timer becomes -1 before it reaches setTimer.
        if (ticks == 0)
            ticks = -1;
        // direction is narrowed to a byte, so only its low 8 bits reach createLabel; 300 arrives
        // as 44.
        OverlayManager.getInstance().createLabel(id, variant, (byte) direction, x, y, 3).setTimer(ticks);
    }

    private void executeDynamicEffect(Cell command) {
        int id = command.values[0];
        int variant = command.values[1];
        int type = command.values[2];
        int unused = command.values[3];
        int key = command.values[4];
        int direction = command.values[5];
        // Reads seven values. Index 6 is the timer, and 0 there becomes 1.
        int ticks = command.values[6];
        if (ticks == 0)
            ticks = 1;
        Character character = (Character) GameController.spriteRegistry.findSprite(type, unused, key);
        Unit label = OverlayManager.getInstance().createBoundLabel(id, variant, (byte) direction, character, 3);
        // The label's x is overwritten with variant after creation, narrowed to a short.
        label.locator.x = (short) variant;
        label.setTimer(ticks);
    }

    private void executeFocusOnUnit(Cell command) {
        Character character = unitFromArray(command.values, 0);
        GameController.getInstance().camera.lockOn(character, true);
    }

    private boolean isSkipped(Cell command) {
        return true;
    }

    /**
     * Builds a code-15 command whose three values go to centerOn when executed.
     */
    public Cell createMove(int x, int y, int speed) {
        Cell entry = new Cell();
        entry.code = 15;
        entry.values = new int[3];
        entry.values[0] = x;
        entry.values[1] = y;
        entry.values[2] = speed;
        return entry;
    }

    private void executeMove(Cell command) {
        int x = command.values[0];
        int y = command.values[1];
        int speed = command.values[2];
        GameController.getInstance().camera.centerOn(x, y, speed, false);
    }

    private boolean isMoveDone(Cell command) {
        if (!GameController.getInstance().camera.hasArrived())
            return false;
        return true;
    }

    /**
     * values[0..2] name the unit and values[3] is the speed. The view moves to the unit's current
     * position, not to a position from the command.
     */
    private void executeMoveToUnit(Cell command) {
        int speed = command.values[3];
        Character character = unitFromArray(command.values, 0);
        int x = GameController.getInstance().camera.getUnitX(character);
        int y = GameController.getInstance().camera.getUnitY(character);
        GameController.getInstance().camera.centerOn(x, y, speed, false);
    }

    /**
     * The camera locks on the unit only on a poll where hasArrived is true. A false result keeps
     * the command waiting, so this runs again on each pass.
     */
    private boolean executeWhenFree(Cell command) {
        boolean ready = GameController.getInstance().camera.hasArrived();
        if (ready) {
            Character character = unitFromArray(command.values, 0);
            GameController.getInstance().camera.lockOn(character, true);
        }
        return ready;
    }

    /**
     * Reads args[i], args[i + 1] and args[i + 2] as the findSprite key, so args needs at least i +
     * 3 entries.
     */
    public Character unitFromArray(int[] args, int i) {
        int type = args[i++];
        int unused = args[i++];
        int key = args[i];

        return (Character) GameController.spriteRegistry.findSprite(type, unused, key);
    }

    private void executeSetVisible(Cell command) {
        int type = command.values[0];
        int unused = command.values[1];
        int key = command.values[2];
        Character character = (Character) GameController.spriteRegistry.findSprite(type, unused, key);
        boolean visible;
        // A value of 2 flips the current visibility; any other value goes through Cell.toBoolean.
        if (command.values[3] == 2)  // toggle
            visible = !character.isVisible();
        else
            visible = Cell.toBoolean(command.values[3]);
        // For a non-toggle value, an unknown sprite is skipped.
        if (character != null)
            character.setVisible(visible);
    }

    private void executeSetEffect(Cell command) {
        int type = command.values[0];
        int unused = command.values[1];
        int key = command.values[2];
        boolean enabled = Cell.toBoolean(command.values[3]);
        Entity entity = GameController.spriteRegistry.findSprite(type, unused, key);
        // An unknown entity is skipped.
        if (entity != null)
            entity.sprite.setEnabled(enabled);
    }

    private boolean isCheckDone(Cell command) {
        return true;
    }

}
