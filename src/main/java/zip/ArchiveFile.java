/*
 * Apache Commons Compress ZipFile opened on a File, plus public constants for size and ratio
 * limits.
 */
package zip;

import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;

public final class ArchiveFile extends ZipFile {
    static {
        // The returned logger is discarded; only the lookup runs at class load.
        org.apache.poi.logging.PoiLogManager.getLogger(ArchiveFile.class);
    }

    public static final double RATIO_THRESHOLD = 0.01d;
    public static final long MAX_UINT32 = 4294967295L;
    public static final long MS_PER_SECOND = 1000L;
    public static final long BUFFER_SIZE_THRESHOLD = 102400L;

    public ArchiveFile(File file) throws IOException {
        super(file);
    }
}
