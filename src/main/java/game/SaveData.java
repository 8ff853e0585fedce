/*
 * Persists settings and progress in named record stores through CommonUtil. Each load/save pair
 * serializes its fields with Data streams into one record. A missing record counts as a first
 * launch and leaves defaults in memory. loadAll restores hasRecord and, through
 * CommonUtil.loadObject, the event table and the upgrade, star and item singletons. Options and
 * playerData need their own load calls. deleteAllRecords wipes progress but not options. Every
 * failure is printed and swallowed, so callers never see an exception.
 */
package game;

import app.media.CommonUtil;

import app.media.IntList;

import app.save.ItemData;
import app.save.StarData;
import app.save.UpgradeData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveData {
    /**
     * Set to 60 on first launch and stored as a single signed byte, so it must fit in -128 to 127.
     */
    public static byte volume;
    public static boolean vibrationEnabled;
    public static game.entity.SaveData playerData = new game.entity.SaveData();
    /**
     * Private, so it changes only through setHasRecord and loadHasRecord.
     */
    private static boolean hasRecord;
    /**
     * Filled by loadAll from the "eventTable" store and emptied by deleteAllRecords.
     */
    public static IntList eventTable = new IntList(false);

    private SaveData(){}

    public static void loadOptions() {
        try {
            byte[] data = CommonUtil.readRecord("option");
            // The defaults are set in memory only; nothing is written until saveOptions runs.
            if (data == null) {
                //首次启动游戏
                volume = 60;
                vibrationEnabled = true;
                return;
            }
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteStream);
            // Fields are read in the order saveOptions writes them, byte then boolean; changing
            // one side breaks the other. If reading fails midway, volume may be new while
            // vibrationEnabled keeps its old value.
            volume = dataIn.readByte();
            vibrationEnabled = dataIn.readBoolean();
            dataIn.close();
        } catch (Exception e) { e.printStackTrace(); }

    }

    public static void saveOptions() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteStream);
            dataOut.writeByte(volume);
            dataOut.writeBoolean(vibrationEnabled);
            // DataOutputStream is unbuffered, so toByteArray already holds both bytes even though
            // close comes later.
            CommonUtil.writeRecord("option", byteStream.toByteArray());
            dataOut.close();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void loadPlayerData() {
        try {
            byte[] data = CommonUtil.readRecord("playerData");
            // With no record, playerData keeps whatever object it already holds.
            if (data == null) {
                //首次启动游戏
                return;
            }
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteStream);
            // The byte layout belongs to game.entity.SaveData, whose load must read exactly what
            // its save writes.
            playerData.load(dataIn);
            dataIn.close();
        } catch (Exception e) { e.printStackTrace(); }

    }

    public static void savePlayerData() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteStream);
            playerData.save(dataOut);
            CommonUtil.writeRecord("playerData", byteStream.toByteArray());
            dataOut.close();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void loadHasRecord() {
        try {
            byte[] data = CommonUtil.readRecord("hasRecord");
            if (data == null) {
                //首次启动游戏
                hasRecord = false;
                return;
            }
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteStream);
            hasRecord = dataIn.readBoolean();
            dataIn.close();
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void saveHasRecord() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteStream);
            dataOut.writeBoolean(hasRecord);
            CommonUtil.writeRecord("hasRecord", byteStream.toByteArray());
            dataOut.close();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Changes memory only; saveHasRecord must run for the value to persist.
     */
    public static void setHasRecord(boolean hasRecord) {
        SaveData.hasRecord = hasRecord;
    }

    public static void doNothing() {
    }

    public static void deleteAllRecords() {
        try {
            // The option record is not deleted, so settings survive. A store that does not exist
            // is skipped, and the other deletes and the in-memory reset still run.
            deleteStore("bag");
            deleteStore("playerData");
            deleteStore("hasRecord");
            deleteStore("eventTable");
            deleteStore("rmsUPG");
            deleteStore("rmsStar");
            deleteStore("rmsItem");
            // Any code still holding the old playerData object keeps seeing the old state.
            playerData = new game.entity.SaveData();
            eventTable.clear();
        } catch (Exception e) { e.printStackTrace(); }
    }

    private static void deleteStore(String name) {
        try {
            // This call throws when the store does not exist or is still open; the exception is
            // caught here.
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Store names here must match the ones removed in deleteAllRecords, or reset data would
     * reload.
     */
    public static void loadAll() {
        loadHasRecord();
        CommonUtil.loadObject(SaveData.eventTable, "eventTable");
        CommonUtil.loadObject(UpgradeData.getInstance(), "rmsUPG");
        CommonUtil.loadObject(StarData.getInstance(), "rmsStar");
        CommonUtil.loadObject(ItemData.getInstance(), "rmsItem");
    }
}
