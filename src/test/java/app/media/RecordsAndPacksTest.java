/*
 * Runs the record-store helpers against the emulator's RMS and the pack loader against classpath
 * folders. Each test checks stored or loaded bytes directly: write then read, save then load,
 * delete then read, and pack entry against the raw resource.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Device;

/**
 * The record stores the game saves into, through CommonUtil and the emulator's RMS, and the packs
 * it reads its data from, through ResourceLoader.
 */
public class RecordsAndPacksTest
{
    @BeforeClass
    public static void device()
    {
        // Runs once before the first test, so every test below finds the device already started.
        Device.start();
    }

    @Test
    public void aStoreKeepsOneRecordThatTheNextWriteReplaces() throws Exception
    {
        assertNull(CommonUtil.readRecord("test.absent"));
        CommonUtil.writeRecord("test.store", new byte[]{1, 2, 3});
        // The second write must replace the first, leaving {4, 5} as the store's single record
        // rather than a second one.
        CommonUtil.writeRecord("test.store", new byte[]{4, 5});
        assertArrayEquals(new byte[]{4, 5}, CommonUtil.readRecord("test.store"));
        RecordStore store = RecordStore.openRecordStore("test.store", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void anObjectIsSavedAndLoadedAndAnUnsavedOneLoadsEmpty() throws Exception
    {
        // the event table of the saved game is such a list
        IntList saved = new IntList(false);
        saved.add(901);
        saved.add(7);
        CommonUtil.saveObject(saved, "test.events");

        IntList loaded = new IntList(false);
        // The stale 3 shows that loading replaces the list's contents; appending would give {3,
        // 901, 7}.
        loaded.add(3);
        CommonUtil.loadObject(loaded, "test.events");
        assertArrayEquals(new int[]{901, 7}, loaded.toArray());

        // A store that was never saved still empties the list, so size drops from 2 to 0.
        CommonUtil.loadObject(loaded, "test.never.saved");
        assertEquals(0, loaded.size());
    }

    @Test
    public void deletingAllRecordsKeepsOnlyTheOptionsThoughSomeStoresNeverExisted() throws Exception
    {
        CommonUtil.writeRecord("option", new byte[]{60, 1});
        CommonUtil.writeRecord("playerData", new byte[]{0, 0, 0, 0});
        game.SaveData.eventTable.add(901);
        CommonUtil.saveObject(game.SaveData.eventTable, "eventTable");
        // Stores other than these may never have been created in this run, and the delete must
        // still finish and keep "option".
        game.SaveData.deleteAllRecords();
        assertNull(CommonUtil.readRecord("playerData"));
        assertNull(CommonUtil.readRecord("eventTable"));
        assertEquals(0, game.SaveData.eventTable.size());
        assertArrayEquals(new byte[]{60, 1}, CommonUtil.readRecord("option"));
    }

    @Test
    public void aPackEntryIsTheClasspathResourceOfThatFolder() throws Exception
    {
        MediaResource entry = new ResourceLoader("/r5").load("towerData.std");
        InputStream in = getClass().getResourceAsStream("/r5/towerData.std");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // read returns -1 at the end of the stream, which ends the copy.
        for (int b = in.read(); b >= 0; b = in.read())
        {
            bytes.write(b);
        }
        assertArrayEquals(bytes.toByteArray(), entry.getData());

        // The result lines up with the name array, holding null at index 0 for the missing name.
        MediaResource[] all = new ResourceLoader("/r5").loadAll(new String[]{"no such entry", "towerData.std"});
        assertNull(all[0]);
        assertArrayEquals(entry.getData(), all[1].getData());
        // an entry belongs to its own pack only
        assertNull(new ResourceLoader("/r4").load("towerData.std"));
    }
}
