/*
 * Builds a workbook from an opened zip package. The constructor finds the core part through the
 * officeDocument relationship, discarding the archive and throwing OoxmlFormatException if that
 * part is absent, and only then passes it to the superclass. It then resets a shared cache slot,
 * rejects binary workbooks, loads related parts and parses the part's XML, wrapping load, parse
 * and I/O failures in OoxmlFormatException.
 */
package app.ooxml;

import spreadsheet.NamedSeries;
import spreadsheet.SeriesData;
import spreadsheet.SheetContainer;

import xmldata.RunOperationTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.regex.Pattern;

public class OoxmlWorkbook extends ooxml.DocumentBase implements NamedSeries, SheetContainer {
    public static final int FALLBACK_INDEX;

    @Override
    public final void close() throws IOException {
        try {
            super.close();
        } finally {
            diagnostics.LogSink log = streams.IoHelpers.LOG;
        }
    }

    public OoxmlWorkbook(packaging.ZipArchive repository) {
        packaging.ArchivePart coreDocumentPart;
        try {
            // When the transitional relationship is missing, the Strict one is checked only to
            // choose a more specific error.
            packaging.ArchiveRelation coreDocRel = repository.relationshipsByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument").first();
            if (coreDocRel != null) {
                coreDocumentPart = repository.partFor(coreDocRel);
                if (coreDocumentPart == null) {
                    repository.discard();
                    throw new ooxml.OoxmlFormatException("OOXML file structure broken/invalid - core document '" + coreDocRel.targetUri() + "' not found.");
                }
            } else {
                if (repository.relationshipsByType("http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument").first() != null) {
                    repository.discard();
                    throw new ooxml.OoxmlFormatException("Strict OOXML isn't currently supported, please see bug #57699");
                }
                repository.discard();
                throw new ooxml.OoxmlFormatException("OOXML file structure broken/invalid - no core document found!");
            }
        } catch (ooxml.OoxmlFormatException e) {
            throw e;
        } catch (RuntimeException e) {
            repository.discard();
            throw new ooxml.OoxmlFormatException("OOXML file structure broken/invalid", e);
        }

        // Runs only after the lookup succeeded; the superclass gets a null first argument and the
        // located core part.
        super(null, coreDocumentPart);
        this.archive = repository;

        caching.ThreadCache cache = caching.ThreadCache.INSTANCE;
        caching.ThreadCache lockedCache;
        synchronized (caching.ThreadCache.class) {
            lockedCache = caching.ThreadCache.INSTANCE;
        }
        // The slot gets a fresh SoftReference to null, dropping any referent it held before.
        lockedCache.slot.set(new SoftReference<>(null));

        new typetable.TypeTable(typetable.TypeTableDefaults.DEFAULT);
        int startIndex = XlsxDefaults.START_INDEX;
        // Needs this.part, so it must follow the superclass call; an XLSB part fails with
        // UnsupportedFormatException, which is not wrapped.
        if (this.part.contentType.toString().equals(XlsxRelation.BINARY_WORKBOOK.contentType)) {
            throw new formats.UnsupportedFormatException(".XLSB Binary Workbooks are not supported");
        }
        new ArrayList<>();
        new ArrayList<>();
        HashMap map = new HashMap<>();
        try {
            readRelatedParts(map);
        } catch (archiveerrors.PartLoadException e) {
            throw new ooxml.OoxmlFormatException(e);
        }

        try {
            // The stream is closed by hand: on failure, a close error is added as suppressed to
            // the original throwable; on success, the stream closes after parsing.
            InputStream stream = this.part.openStream();
            try {
                if (xmlschema.WorkbookSchema.FACTORY.parse(stream, ooxml.ParseDefaults.OPTIONS) == null) {
                    throw null;
                }
            } catch (Throwable e) {
                try {
                    stream.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            stream.close();
        } catch (RunOperationTask e) {
            throw new ooxml.OoxmlFormatException(e);
        } catch (IOException e) {
            throw new ooxml.OoxmlFormatException(e);
        }
    }

    @Override
    public final int numberOfSheets() {
        throw null;
    }

    @Override
    public final String sheetName(int index) {
        throw null;
    }

    @Override
    public final Iterator iterator() {
        throw null;
    }

    @Override
    public final Iterator sheetIterator() {
        throw null;
    }

    @Override
    public final Spliterator spliterator() {
        throw null;
    }

    @Override
    public final SeriesData getSheetAt(int index) {
        throw null;
    }

    static {
        // FALLBACK_INDEX is assigned here rather than at its declaration, so it is not a
        // compile-time constant, and reading it from another class runs this initializer.
        FALLBACK_INDEX = 0;
        Pattern.compile(",");
        Pattern.compile("/xl/media/.*?");
        logs.LogRegistry.forClass(OoxmlWorkbook.class);
    }
}
