/*
 * ZipSource that reads a whole ZIP stream up front. The constructor pulls every entry from the
 * EntryInputStream, copies its bytes into an InMemoryEntry keyed by name, and keeps the stream for
 * close. Lookups and enumeration use only that map, and getInputStream gives a new stream over the
 * copied bytes. isClosed reports an empty map, so an archive with no entries counts as closed from
 * the start.
 */
package zip;

import L6.G_2;

import V6.g_2;
import V6.h_2;

import c8.o_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class InMemoryZipSource implements ZipSource {
    public final HashMap<String, InMemoryEntry> entriesByName = new HashMap<>();
    public final EntryInputStream source;

    public InMemoryZipSource(EntryInputStream entryInputStream) throws IOException {
        while (true) {
            // The loop ends when getNextEntry returns null, and source is assigned only then.
            G_2 nextEntry = entryInputStream.getNextEntry();
            if (nextEntry != null) {
                String name = nextEntry.getName();
                int maxSize = InMemoryEntry.MAX_ENTRY_SIZE;
                InMemoryEntry inMemoryEntry = new InMemoryEntry(nextEntry.getName());
                long size = nextEntry.b;
                // A size below -1, or at or above Integer.MAX_VALUE, is rejected before any byte
                // is read. -1 means the size is unknown.
                if (size < -1L || size >= 2147483647L) {
                    throw new IOException("ZIP entry size is too large or invalid");
                }
                boolean exactLength = false;
                byte[] bytes;
                if (size == -1L) {
                    // size unknown: read up to the limit
                    bytes = o_2.h(entryInputStream, maxSize, maxSize, false, false);
                } else {
                    int length = (int) size;
                    b7.f ignored = o_2.a;
                    if (length != Integer.MAX_VALUE) {
                        exactLength = true;
                    }
                    // The size check above already excludes Integer.MAX_VALUE, so exactLength is
                    // always true here. For a declared size of 2048, o_2.h gets 2048, the
                    // 100000000 cap, and true for both flags.
                    bytes = o_2.h(entryInputStream, length, maxSize, true, exactLength);
                }
                inMemoryEntry.data = bytes;
                // A later entry with the same name replaces the earlier one in the map.
                this.entriesByName.put(name, inMemoryEntry);
            } else {
                this.source = entryInputStream;
                return;
            }
        }
    }

    @Override
    public final void close() throws IOException {
        Iterator<InMemoryEntry> it = this.entriesByName.values().iterator();
        while (it.hasNext()) {
            it.next().close();
        }
        this.entriesByName.clear();
        // The map is cleared before the source is closed, so isClosed reports true even if closing
        // the stream throws.
        this.source.close();
    }

    @Override // zip.ZipSource
    public final boolean isClosed() {
        return this.entriesByName.isEmpty();
    }

    @Override // zip.ZipSource
    public final G_2 getEntry(String name) {
        String path = name.replace('\\', '/');
        G_2 found = this.entriesByName.get(path);
        if (found != null) {
            return found;
        }
        // fall back to a case-insensitive search
        for (Map.Entry<String, InMemoryEntry> entry : this.entriesByName.entrySet()) {
            if (path.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override // zip.ZipSource
    public final InputStream getInputStream(G_2 entry) throws IOException {
        InMemoryEntry inMemoryEntry = (InMemoryEntry) entry;
        // data is null once the entry has been closed, including by this source's close.
        if (inMemoryEntry.data == null) {
            throw new IOException("Cannot retrieve data from Zip Entry, probably because the Zip Entry was closed before the data was requested.");
        }
        int ignored = h_2.e;
        g_2 buffer = new g_2();
        buffer.I0(inMemoryEntry.data);
        return buffer.H0();
    }

    @Override // zip.ZipSource
    public final Enumeration entries() {
        return Collections.enumeration(this.entriesByName.values());
    }
}
