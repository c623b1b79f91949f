/*
 * Opens a PDF file for rendering and precomputes one aspect ratio per page. The constructor either
 * finishes with the descriptor and renderer both open and held in public fields, or closes
 * whatever it opened and throws, so a file with no pages is rejected. The Mutex is created
 * unlocked and is never acquired here.
 */
package app.preview;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class PdfDocument
{

    public final ParcelFileDescriptor fileDescriptor;
    public final PdfRenderer renderer;
    public final Mutex guard;
    public final int pageCount;
    public final ArrayList<Float> pageAspectRatios;

    public PdfDocument(File file)
        throws IOException
    {
        fileDescriptor = ParcelFileDescriptor.open(file, 0x10000000);
        try
        {
            renderer = new PdfRenderer(fileDescriptor);
        }
        catch(Throwable throwable)
        {
            // If the renderer cannot be built, the descriptor is closed so it does not leak, and
            // any close failure is attached to the original error as suppressed.
            try
            {
                fileDescriptor.close();
            }
            catch(Throwable closeError)
            {
                throwable.addSuppressed(closeError);
            }
            throw throwable;
        }
        guard = MutexKt.Mutex(false);
        int i = renderer.getPageCount();
        // A negative count is clamped to 0, which then takes the no-pages path below.
        if(i < 0)
            i = 0;
        if(i > 0)
        {
            pageCount = i;
            PdfRenderer.Page page = null;
            if(pageCount > 0)
            {
                try
                {
                    // A failure to open the first page is swallowed and leaves page null, which
                    // selects the fallback ratio.
                    page = renderer.openPage(0);
                }
                catch(Throwable throwable) { }
            }
            float f;
            if(page != null)
            {
                try
                {
                    int j = page.getWidth();
                    if(j < 1)
                        j = 1;
                    int k = page.getHeight();
                    if(k < 1)
                        k = 1;
                    // Both sides are clamped to at least 1 to avoid division by zero; for example,
                    // 600 by 800 gives 0.75.
                    f = (float)j / k;
                }
                finally
                {
                    try
                    {
                        page.close();
                    }
                    catch(Throwable throwable)
                    {
                        // Close failures are wrapped and discarded, so they never replace the
                        // computed ratio.
                        kotlin.ResultKt.createFailure(throwable);
                    }
                }
            } else
            {
                f = 0.7070707F;
            }
            // The first page's aspect ratio is used for every page
            ArrayList list = new ArrayList(pageCount);
            for(int j = 0; j < pageCount; j++)
                list.add(Float.valueOf(f));
            pageAspectRatios = list;
            return;
        }
        try
        {
            renderer.close();
        }
        catch(Throwable throwable)
        {
            kotlin.ResultKt.createFailure(throwable);
        }
        try
        {
            fileDescriptor.close();
        }
        catch(Throwable throwable)
        {
            kotlin.ResultKt.createFailure(throwable);
        }
        throw new IllegalStateException("PDF \u043D\u0435 \u0441\u043E\u0434\u0435\u0440\u0436\u0438\u0442 \u0441\u0442\u0440\u0430\u043D\u0438\u0446");
    }
}
