/*
 * Shared contract for ZIP readers: find an entry by name, list entries, open an entry's data, and
 * report closed state.
 */
package zip;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public interface ZipSource extends Closeable {
    ZipArchiveEntry getEntry(String name);

    Enumeration entries();

    InputStream getInputStream(ZipArchiveEntry entry) throws IOException;

    boolean isClosed();
}
