/*
 * Tests the card reader library against readers that exist as files in the directory named by the
 * CARDSBASE_DEVICES environment variable. Each test starts from an empty directory, creates reader
 * files with write, and opens readers through listen, which records each reader so the after hook
 * clears it. Lines appended to a reader file are expected to arrive as taps, while deleting the
 * file or opening it twice is expected to change status.
 */
package com.solnodex.reader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Runs the library on the stand-in driver, whose readers are files in CARDSBASE_DEVICES. */
public class CardReaderTest {

    /**
     * If the variable is unset, getenv returns null and the File constructor throws
     * NullPointerException while the class initialises.
     */
    private static final File READERS = new File(System.getenv("CARDSBASE_DEVICES"));
    private static final String UID = "04A1B2C3D4E5F60718293A4B";

    private final List<CardReader> opened = new ArrayList<>();

    /**
     * Queues each callback so the test thread can wait for it, since poll blocks up to five
     * seconds.
     */
    private static class Events implements CardReaderListener {
        final LinkedBlockingQueue<CardTapResponse> taps = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<ReaderStatus> statuses = new LinkedBlockingQueue<>();

        public void onCardTap(CardTapResponse cardTapResponse) { taps.add(cardTapResponse); }

        public void onStatusChange(ReaderStatus status) { statuses.add(status); }

        /**
         * Returns null when nothing arrives in time, so the test fails on an assertion instead of
         * hanging.
         */
        CardTapResponse tap() throws InterruptedException { return taps.poll(5, TimeUnit.SECONDS); }

        ReaderStatus status() throws InterruptedException { return statuses.poll(5, TimeUnit.SECONDS); }
    }

    @Before
    public void noReaderConnected() {
        READERS.mkdirs();
        // mkdirs runs first because listFiles returns null for a missing directory.
        for (File reader : READERS.listFiles())
            reader.delete();
    }

    @After
    public void clearOpened() {
        // Releases each reader so no file stays held into the next test.
        for (CardReader reader : opened)
            reader.clear();
    }

    private static File write(String name, String taps) throws Exception {
        File reader = new File(READERS, name);
        // With APPEND, a second write to the same name adds a line to a file a reader is already
        // watching.
        Files.write(reader.toPath(), taps.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return reader;
    }

    private Events listen(String name) {
        Events events = new Events();
        CardReader reader = new CardReader(new ReaderSettings(name), new ReaderCredentials("key"), events);
        // Recorded before listen so the reader is cleared even if listen throws.
        opened.add(reader);
        reader.listen();
        return events;
    }

    @Test
    public void listsReadersInNameOrder() throws Exception {
        write("b", "");
        write("a", "");
        // Files are created as b then a, so the expected order shows the listing is sorted by
        // name.
        assertArrayEquals(new String[]{"a", "b"}, CardReader.GetDevicesNames());
    }

    @Test
    public void opensReaderByNameAndListens() throws Exception {
        write("front", "");
        assertEquals(ReaderStatus.Connected, listen("front").status());
    }

    @Test
    public void opensFirstListedReader() throws Exception {
        write("second", "");
        write("first", "");
        // Without settings, the reader is expected to take the name that sorts first, not the file
        // created first.
        CardReader reader = new CardReader(new ReaderCredentials("key"), new Events());
        opened.add(reader);
        assertEquals("first", reader.ReaderSettings.DeviceName);
    }

    @Test
    public void tapsReachListenerWithFlagErrorAndUid() throws Exception {
        write("front", UID + "\n");
        Events events = listen("front");
        CardTapResponse ok = events.tap();
        assertTrue(ok.IsSuccess);
        assertEquals(CardTapError.NoError, ok.Error);
        assertEquals(UID, ok.CardDetails.UserID);

        // A code after the UID is expected to give a failed tap with that error.
        write("front", UID + " 8\n");
        CardTapResponse failed = events.tap();
        assertFalse(failed.IsSuccess);
        assertEquals(CardTapError.TransactionTokenAlreadyUsed, failed.Error);
    }

    @Test
    public void statusChangesReachListener() throws Exception {
        File file = write("front", "");
        Events first = listen("front");
        assertEquals(ReaderStatus.Connected, first.status());
        // A second reader on a file already held is expected to report AlreadyInUse, while the
        // first keeps it.
        assertEquals(ReaderStatus.AlreadyInUse, listen("front").status());
        file.delete();
        assertEquals(ReaderStatus.Disconnected, first.status());
    }

    @Test
    public void clearReleasesReader() throws Exception {
        write("front", "");
        Events first = listen("front");
        assertEquals(ReaderStatus.Connected, first.status());
        // Removed from opened so the after hook does not clear it a second time.
        opened.remove(0).clear();

        Events second = listen("front");
        assertEquals(ReaderStatus.Connected, second.status());
        write("front", UID + "\n");
        assertNotNull(second.tap());
        // The cleared reader must no longer deliver taps.
        assertTrue(first.taps.isEmpty());
    }

    @Test
    public void errorPathsOfListingAndOpening() {
        // The before hook left the directory empty, and the listing is expected to give null, not
        // an empty array.
        assertNull(CardReader.GetDevicesNames());
        CardReader unknown = new CardReader(new ReaderSettings("missing"), new ReaderCredentials("key"), new Events());
        assertThrows(NullPointerException.class, unknown::listen);
    }
}
