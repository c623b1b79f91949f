package http2;

import java.io.IOException;

public abstract class FrameUtil {
    public static int lengthWithoutPadding(int length, int flags, int padding) throws IOException {
        // with the PADDED flag (0x8) set, one byte of the length holds the pad length
        if ((flags & 8) != 0) {
            // Example: length 10 with flag 0x8 and padding 4 leaves 10 - 1 - 4 = 5 bytes of data.
            length--;
        }
        if (padding <= length) {
            return length - padding;
        }
        // Padding larger than what remains is a protocol error and is never truncated.
        throw new IOException("PROTOCOL_ERROR padding " + padding + " > remaining length " + length);
    }
}
