/*
 * open either replays an existing journal into lruEntries or starts an empty cache with a fresh
 * journal. lruEntries is the in-memory index, in access order. size tracks the bytes of committed
 * files. A write goes through edit, then Editor.newOutputStream, then exactly one commit or abort;
 * completeEdit moves the files, updates size and appends a journal line. After edits, trimToSize
 * evicts the least recently used entries while the cache is over maxSize, and redundantOpCount
 * decides when rebuildJournal compacts the journal.
 */
package com.talrozo.framework.core.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of files in one directory, limited in total size, dropping the least recently used
 * entries first. Each entry is a key with valueCount files "key.i"; an edit writes "key.i.tmp" and
 * commit renames them. The journal file records every change (DIRTY, CLEAN with the lengths,
 * REMOVE, READ) so the cache survives a restart; a journal of another app version is dropped with
 * the cache.
 */
public final class DiskLruCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    /**
     * These two values plus appVersion, valueCount and a blank line form the five-line header that
     * readJournal checks.
     */
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private final File directory;
    private final File journalFile;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * This is the sum of the lengths of all committed files. readJournal, completeEdit and remove
     * keep it in step.
     */
    private long size = 0;
    private Writer journalWriter;
    /**
     * Counts journal lines that no longer describe current state, such as READ, REMOVE and
     * superseded CLEAN lines. rebuildJournal resets it to zero.
     */
    private int redundantOpCount;
    /**
     * With access order true, get and put move a key to the end, so the map's first entry is
     * always the least recently used one, which trimToSize evicts.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
                return cache;
            } catch (IOException journalIsCorrupt) {
                cache.delete();
            }
        }
        directory.mkdirs();
        // A new instance is used because the failed read may have left partial entries in
        // lruEntries.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(journalFile));
        try {
            // For example, with appVersion 3 against a journal whose third line is "2", the header
            // check fails and open discards the cache.
            if (!MAGIC.equals(reader.readLine()) || !VERSION_1.equals(reader.readLine())
                    || !Integer.toString(appVersion).equals(reader.readLine())
                    || !Integer.toString(valueCount).equals(reader.readLine())
                    || !"".equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            reader.close();
        }
        // Entries left DIRTY were never committed: their files are dropped.
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            // Sizes are summed only after every line has been replayed, so each entry contributes
            // only its final lengths.
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                // A DIRTY line with no later CLEAN or REMOVE means the edit never finished, so
                // both its clean and its temporary files go.
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    entry.getCleanFile(t).delete();
                    entry.getDirtyFile(t).delete();
                }
                i.remove();
            }
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        // Any line other than a two-part REMOVE creates the entry if it is missing. A READ for an
        // unknown key therefore leaves an unreadable entry of length zero, for which get returns
        // null.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }
        // The length count must match valueCount. With valueCount 2, "CLEAN k 10 20" splits into 4
        // parts and sets lengths to 10 and 20.
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.currentEditor = null;
            for (int i = 0; i < valueCount; i++) {
                entry.lengths[i] = Long.parseLong(parts[2 + i]);
            }
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            // This placeholder editor marks the entry as unfinished until a later CLEAN clears it.
            entry.currentEditor = new Editor(entry);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    private synchronized void rebuildJournal() throws IOException {
        // The old append writer is closed before the journal file is replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL_FILE_TMP);
        // The compacted journal is written to a temp file and then renamed over the journal, so an
        // interrupted write leaves the old journal in place.
        Writer writer = new BufferedWriter(new FileWriter(tmp));
        writer.write(MAGIC + "\n" + VERSION_1 + "\n" + appVersion + "\n" + valueCount + "\n\n");
        for (Entry entry : lruEntries.values()) {
            // Edits still open are written as DIRTY, so a restart discards them instead of
            // trusting half-written files.
            if (entry.currentEditor != null) {
                writer.write(DIRTY + ' ' + entry.key + '\n');
            } else {
                writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
            }
        }
        writer.close();
        tmp.renameTo(journalFile);
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
        redundantOpCount = 0;
    }

    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // Keys that are unknown, or that have never been committed, read as absent.
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        // Each read counts toward a rebuild, because a READ line only changes the order of
        // entries.
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return new Snapshot(ins);
    }

    /** Returns null when another edit of this entry is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // An editor that has already committed or aborted is no longer current, so a second commit
        // or abort throws here.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // For an index whose temp file was never opened, the old clean file and its length
            // remain. If a commit replaces 100 bytes with 40, size drops by 60.
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                clean.delete();
                dirty.renameTo(clean);
                long newLength = clean.length();
                size = size - entry.lengths[i] + newLength;
                entry.lengths[i] = newLength;
            } else {
                dirty.delete();
            }
        }
        redundantOpCount++;
        entry.currentEditor = null;
        // Aborting the first edit of a new key removes the entry, while aborting a later edit
        // keeps the last committed values.
        if (entry.readable || success) {
            entry.readable = true;
            journalWriter.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
        }
        journalWriter.flush();
        // Trimming writes REMOVE lines, so the rebuild check runs again afterward.
        if (size > maxSize || journalRebuildRequired()) {
            trimToSize();
            if (journalRebuildRequired()) {
                rebuildJournal();
            }
        }
    }

    private boolean journalRebuildRequired() {
        // A rebuild needs at least 2000 redundant lines and no fewer than the live entries. For
        // example, 2500 redundant lines with 3000 entries does not trigger one.
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(key);
        // An entry under edit cannot be removed, and this false result is what stops trimToSize.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            entry.getCleanFile(i).delete();
            // size drops by the recorded lengths whether or not the file delete succeeds.
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        return true;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        journalWriter.flush();
    }

    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // A copy is iterated because aborting a never-committed entry removes it from lruEntries,
        // which would break an iterator over the live map.
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        trimToSize();
        journalWriter.close();
        // A null writer is the closed state: checkNotClosed throws on it, and a second close
        // returns early.
        journalWriter = null;
    }

    /** Closes the cache and deletes everything in its directory. */
    public void delete() throws IOException {
        close();
        // Only direct children are deleted, and File.delete does not remove a non-empty
        // subdirectory.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trimToSize() throws IOException {
        while (size > maxSize) {
            Map.Entry<String, Entry> eldest = lruEntries.entrySet().iterator().next();
            // If the eldest entry is being edited, eviction stops, and size can stay above maxSize
            // until a later trim.
            if (!remove(eldest.getKey())) {
                break;
            }
        }
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** The values of one entry as they were when get() was called. */
    public final class Snapshot implements Closeable {
        /**
         * The caller owns these streams and must close the Snapshot to release them.
         */
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes the values of one entry; commit() publishes them, abort() drops them. */
    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            synchronized (DiskLruCache.this) {
                // Once the editor has committed or aborted, opening another stream is refused.
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                return new FileOutputStream(entry.getDirtyFile(index));
            }
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    private final class Entry {
        private final String key;
        /**
         * One length per value index for the committed files. They are also counted in size.
         */
        private final long[] lengths;
        /**
         * True once any edit of this key has been committed.
         */
        private boolean readable;
        /**
         * Non-null while an edit is open. During readJournal, it also marks a DIRTY line not yet
         * followed by a CLEAN line.
         */
        private Editor currentEditor;

        private Entry(String key) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        String getLengths() {
            // Each length gets a leading space so the result can follow the key directly, for
            // example " 10 20".
            StringBuilder result = new StringBuilder();
            for (long length : lengths) {
                result.append(' ').append(length);
            }
            return result.toString();
        }

        File getCleanFile(int i) {
            return new File(directory, key + "." + i);
        }

        File getDirtyFile(int i) {
            return new File(directory, key + "." + i + ".tmp");
        }
    }
}
