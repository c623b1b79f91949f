package zip;

import L6.G_2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Look-up and streaming of archive entries, whether read from a file or held in memory.
 */
public interface ZipSource extends Closeable {
    G_2 getEntry(String name);

    Enumeration entries();

    InputStream getInputStream(G_2 entry) throws IOException;

    /**
     * Each implementation decides on its own what counts as closed.
     */
    boolean isClosed();
}
