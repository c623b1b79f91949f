package zip;

import L6.b0_2;

import java.io.File;
import java.io.IOException;

public final class ArchiveFile extends b0_2 {
    static {
        X6.d_2.a(ArchiveFile.class);
    }

    public static final double RATIO_THRESHOLD = 0.01d;
    /**
     * 4294967295 is 2^32 - 1, the largest unsigned 32-bit value.
     */
    public static final long MAX_UINT32 = 4294967295L;
    public static final long MS_PER_SECOND = 1000L;
    /**
     * 102400 bytes is 100 KiB.
     */
    public static final long BUFFER_SIZE_THRESHOLD = 102400L;

    public ArchiveFile(File file) throws IOException {
        super(file);
    }
}
