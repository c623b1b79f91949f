/*
 * ZipArchiveEntry that also holds its uncompressed bytes in data. close drops the array, and
 * InMemoryZipSource uses MAX_ENTRY_SIZE as its read cap.
 */
package zip;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

import java.io.Closeable;

public final class InMemoryEntry extends ZipArchiveEntry implements Closeable {
    static {
        org.apache.poi.logging.PoiLogManager.getLogger(InMemoryEntry.class);
    }

    public static final int MAX_ENTRY_SIZE = 100000000;
    public byte[] data;

    @Override
    public final void close() {
        this.data = null;
    }

    public InMemoryEntry(String name) {
        super(name);
    }
}
