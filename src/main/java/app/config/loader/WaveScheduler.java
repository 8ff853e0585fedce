/*
 * Runs a level's enemy waves from schedule and path files in /r5, whose names are built from the
 * level and sub-level indices. tick counts frames and calls advanceWave when ticks reach
 * ticksPerWave. Each wave spawns one enemy from its WaveEntry and sets the wait before the next
 * wave. When a schedule's entries run out, nextSchedule starts the first entry of the following
 * schedule. loadSchedule must run first because it resets the counters.
 */
package app.config.loader;

import app.battle.Enemy;
import app.config.PathConfig;
import app.config.WaveEntry;
import app.config.WaveList;
import app.game.GameRegistry;
import app.media.DebugLog;
import app.media.ResourceLoader;

import game.GameController;
import game.actor.DoorActor;
import game.ui.overlay.OverlayManager;

import java.util.Vector;

public class WaveScheduler {
    private Vector schedules;
    private int currentSchedule;
    /**
     * Index of the entry spawned last in the current schedule. nextSchedule sets it to -1 so the
     * next advance lands on 0.
     */
    private int currentWave;
    private Vector paths;
    private int ticks;
    private int ticksPerWave;

    public void loadSchedule(int levelIdx, int stateIdx) {
        this.currentSchedule = -1;
        this.currentWave = 0;
        this.ticks = 0;
        // The first advance comes after 100 ticks, and later waits come from each entry's
        // delayTicks.
        this.ticksPerWave = 100;
        this.schedules = new Vector();
        // Level 3, sub-level 2 gives p3_2.std, and loadPath builds c3_2.std the same way.
        String fn = new StringBuffer().append("p").append(levelIdx).append("_").append(stateIdx).append(".std").toString();
        DebugLog.println(new StringBuffer().append("loadSchedulerConfig : ").append(fn).toString());
        ResourceLoader.loadRecordsToVector("/r5", fn, this.schedules, new WaveList());
    }

    public void loadPath(int levelIdx, int stateIdx) {
        this.paths = new Vector();
        String fn = new StringBuffer().append("c").append(levelIdx).append("_").append(stateIdx).append(".std").toString();
        DebugLog.println(new StringBuffer().append("loadPathConfig : ").append(fn).toString());
        ResourceLoader.loadRecordsToVector("/r5", fn, this.paths, new PathConfig());
    }

    public void tick() {
        ++this.ticks;
        // Announces the upcoming schedule 40 ticks before the boundary, only once the current
        // schedule is exhausted and another one follows. Its 1-based number is currentSchedule + 2.
        if (this.ticksPerWave - this.ticks == 40 && this.isLastWave() && this.currentSchedule + 1 < this.schedules.size()) {
            // Just after loadSchedule, the check passes at tick 60 (100 - 60 = 40) and the number
            // shown is 1.
            OverlayManager.getInstance().showFloatingText(new StringBuffer().append("第").append(this.currentSchedule + 2).append("波开始了").toString(), 5, 40, 16306184, 2105376, 1, 45, 10);
        }

        // Once every schedule is used, ticks is no longer reset, so each later tick calls
        // advanceWave, which then does nothing.
        if (this.ticks >= this.ticksPerWave) {
            this.advanceWave();
        }

    }

    public void advanceWave() {
        if (this.isLastWave()) {
            this.nextSchedule();
        } else {
            ++this.currentWave;
            // currentWave is below the entry count here because isLastWave was false.
            WaveEntry entry = (WaveEntry) this.getSchedule(this.currentSchedule).entries.elementAt(this.currentWave);
            this.spawnWave(entry);
            this.ticks = 0;
            // The wait before the next wave is this entry's delay, so a delay of 0 makes the very
            // next tick advance again.
            this.ticksPerWave = entry.delayTicks;
        }
    }

    public void nextSchedule() {
        if (this.currentSchedule + 1 < this.schedules.size()) {
            ++this.currentSchedule;
            // Set to -1 so the advanceWave below moves to entry 0 and spawns it.
            this.currentWave = -1;
            this.advanceWave();
        }
    }

    private void spawnWave(WaveEntry entry) {
        Enemy e = new Enemy();
        // One enemy per entry.
        e.setTypeData(GameRegistry.enemyTypes.get(entry.enemyType));
        e.setPath(this.getPath(entry.path));
        e.setReward(entry.reward);
        e.setLevel(entry.level);
        e.reset();
        GameController.spriteRegistry.addSprite(e, 2, 2);
        DoorActor.activateStart();
    }

    public WaveList getSchedule(int idx) {
        return (WaveList) this.schedules.elementAt(idx);
    }

    public PathConfig getPath(int idx) {
        // Path indices are 1-based, so path 1 maps to element 0.
        return (PathConfig) this.paths.elementAt(idx - 1);
    }

    public int getScheduleNumber() {
        return this.currentSchedule + 1;
    }

    public int getScheduleCount() {
        return this.schedules.size();
    }

    public boolean isLastWave() {
        if (this.currentSchedule < 0) {
            return true;
        } else {
            return this.currentWave + 1 >= this.getSchedule(this.currentSchedule).entries.size();
        }
    }
}
