/*
 * Opens a file as an OOXML workbook. An OLE2 container is treated as an encrypted package: its
 * root is decrypted and the resulting stream is read as a zip archive, while any other file is
 * opened directly as a zip archive. Archive-format errors become IOException, and every throwable
 * is rethrown unchecked, so open declares none.
 */
package app.ooxml;

import spreadsheet.NamedSeries;
import spreadsheet.PlaybackErrorListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class OoxmlWorkbookOpener implements PlaybackErrorListener {

    @Override
    public final NamedSeries open(File file) {
        try {
            if (formats.ChannelItem.detect(file) == formats.ChannelItem.OLE2) {
                try (formats.CompoundFile compoundFile = new formats.CompoundFile(file);
                     InputStream inputStream = crypto.DecryptionHelper.decryptedStream(compoundFile.root())) {
                    try {
                        diagnostics.LogSink log = packaging.Archive.LOG;
                        packaging.ZipArchive zip = new packaging.ZipArchive(inputStream);
                        try {
                            // The part list is loaded only when it is not yet present; if loading
                            // fails, the archive is closed quietly before the error propagates.
                            if (zip.partList == null) {
                                zip.loadPartList();
                            }
                        } catch (archiveerrors.InvalidArchiveException | RuntimeException e) {
                            streams.IoHelpers.closeQuietly(zip);
                            throw e;
                        }

                        try {
                            return new OoxmlWorkbook(zip);
                        } catch (RuntimeException e) {
                            zip.discard();
                            throw e;
                        }
                    } catch (archiveerrors.InvalidArchiveException e) {
                        throw new IOException(e);
                    }
                }
            }
            try {
                packaging.ZipArchive zip = packaging.Archive.open(file, 1);
                try {
                    return new OoxmlWorkbook(zip);
                } catch (RuntimeException e) {
                    zip.discard();
                    throw e;
                }
            } catch (archiveerrors.InvalidArchiveException e) {
                throw new IOException(e);
            }
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final boolean handles(formats.ChannelItem format) {
        return format == formats.ChannelItem.OOXML;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable, even a checked IOException,
        // propagates as it is.
        throw (T) thrown;
    }
}
