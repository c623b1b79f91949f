/*
 * ZipSource backed by an opened ArchiveFile. getEntry looks entries up by name. getInputStream
 * builds a stream over an entry's stored bytes, wraps it in a decoder chosen by the entry's
 * compression method, and returns it inside an EntryInputStream tagged with the entry. close
 * releases the archive and sets the field to null, which isClosed reports and which getInputStream
 * and entries check before use.
 */
package zip;

import L6.G_2;
import L6.V_2;
import L6.W_2;
import L6.Y_2;
import L6.a0_2;
import L6.b0_2;
import L6.d0_2;
import L6.f0_2;
import L6.u_2;
import L6.w_2;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.Inflater;

public final class FileZipSource implements ZipSource {
    public ArchiveFile archive;

    @Override
    public final void close() throws IOException {
        b0_2 file = this.archive;
        if (file != null) {
            file.close();
        }
        this.archive = null;
    }

    @Override // zip.ZipSource
    public final boolean isClosed() {
        return this.archive == null;
    }

    @Override // zip.ZipSource
    public final G_2 getEntry(String name) {
        // Backslashes become forward slashes before lookup. The exact-name map is tried first, and
        // its first entry wins when a name occurs more than once.
        String path = name.replace('\\', '/');
        LinkedList linkedList = (LinkedList) this.archive.b.get(path);
        G_2 first = linkedList != null ? (G_2) linkedList.getFirst() : null;
        if (first != null) {
            return first;
        }
        // fall back to a case-insensitive search
        Enumeration enumeration = Collections.enumeration(this.archive.a);
        while (enumeration.hasMoreElements()) {
            G_2 candidate = (G_2) enumeration.nextElement();
            // Candidate names are normalized the same way, so a request for Dir\A.XML matches a
            // stored dir/a.xml.
            if (path.equalsIgnoreCase(candidate.getName().replace('\\', '/'))) {
                return candidate;
            }
        }
        return null;
    }

    @Override // zip.ZipSource
    public final InputStream getInputStream(G_2 entry) throws IOException {
        b0_2 file = this.archive;
        if (file == null) {
            throw new IllegalStateException("Zip File is closed");
        }
        InputStream inputStream = null;
        if (entry instanceof Y_2) {
            f0_2.a(entry);
            long dataOffset = entry.k;
            // -1 marks an unset data offset. After file.d(entry) the field is read again, and if
            // it is still -1 no bounded channel stream is built.
            if (dataOffset == -1) {
                file.d(entry);
                dataOffset = entry.k;
            }
            if (dataOffset != -1) {
                long compressedSize = entry.getCompressedSize();
                SeekableByteChannel seekableByteChannel = file.d;
                // Rejects a negative offset or size, and an offset plus size that overflows a
                // long. For example, offset Long.MAX_VALUE - 10 with size 20 wraps negative and
                // fails the last test.
                if (dataOffset < 0 || compressedSize < 0 || dataOffset + compressedSize < dataOffset) {
                    throw new IllegalArgumentException("Corrupted archive, stream boundaries are out of range");
                }
                // Both channel kinds get a W_2 limited to the entry's byte range; the last
                // argument is 0 for a FileChannel and 1 otherwise.
                if (seekableByteChannel instanceof FileChannel) {
                    inputStream = new W_2(dataOffset, compressedSize, (FileChannel) seekableByteChannel, 0);
                } else {
                    SeekableByteChannel seekableByteChannel2 = file.d;
                    inputStream = new W_2(dataOffset, compressedSize, seekableByteChannel2, 1);
                }
            }
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // The ordinal of the entry's method picks the decoder. Ordinal 8 inflates raw deflate
            // data with a nowrap Inflater. Ordinal 6 reports an IllegalArgumentException as bad
            // IMPLODE data. Ordinals 0, 1, 9 and 11 get their own wrappers, and any other ordinal
            // throws w_2.
            int ordinal = d0_2.a(entry.a).ordinal();
            if (ordinal == 0) {
                inputStream = new a0_2(bufferedInputStream);
            } else if (ordinal == 1) {
                inputStream = new u_2(bufferedInputStream);
            } else if (ordinal == 6) {
                try {
                    inputStream = new L6.d_2(entry.i.e, entry.i.f, bufferedInputStream);
                } catch (IllegalArgumentException e) {
                    throw new IOException("bad IMPLODE data", e);
                }
            } else if (ordinal == 11) {
                inputStream = new N6.b_2(bufferedInputStream);
            } else if (ordinal == 8) {
                Inflater inflater = new Inflater(true);
                // The compressed stream is followed by the bytes of b0_2.s, because a nowrap
                // Inflater may need input past the compressed data to reach its end.
                inputStream = new V_2(file, new SequenceInputStream(bufferedInputStream, new ByteArrayInputStream(b0_2.s)), inflater, inflater);
            } else if (ordinal != 9) {
                d0_2 method = d0_2.a(entry.a);
                throw new w_2(method, entry);
            } else {
                inputStream = new O6.a_2(bufferedInputStream);
            }
        }
        // The returned stream carries its entry in the entry field.
        EntryInputStream entryInputStream = new EntryInputStream(inputStream);
        entryInputStream.entry = entry;
        return entryInputStream;
    }

    @Override // zip.ZipSource
    public final Enumeration entries() {
        b0_2 file = this.archive;
        if (file == null) {
            throw new IllegalStateException("Zip File is closed");
        }
        // Enumerates file.a, the same collection getEntry scans for case-insensitive matches.
        return Collections.enumeration(file.a);
    }
}
