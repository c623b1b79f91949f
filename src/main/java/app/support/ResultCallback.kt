package app.support

/* left out of the build: the document builder and header callbacks are in no file (README)
import app.document.DocumentType
import app.document.LanguagePages
import app.document.OutputDocument
import app.document.build.BuildContext
import app.document.build.ContentStreamWriter
import app.document.build.DocumentFactory
import app.document.style.PageStyle
import app.feedback.ResultCallbackBase
*/
import ru.rustore.sdk.core.tasks.OnFailureListener
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class ResultCallback: OnFailureListener {

    constructor(outputStream: Any?, channels: Any?) : super() {
        this.outputStream = outputStream
        this.channels = channels
    }

    val outputStream: Any?
    val channels: Any?

/* left out of the build: buildDocument and pollReady: DocumentFactory, BuildContext, OutputDocument, LanguagePages, PageStyle, HeaderMutationCallback, HeaderCompatibilityCallback are in no file (README)
    override fun buildDocument(context: BuildContext): OutputDocument {
        val pages = outputStream as LanguagePages?
        val fallback = channels as PageStyle?
        val writer = context.writer()
        val byLang = pages ?: LanguagePages.DEFAULT
        // Style lookup order: the document-type entry of the pages (DEFAULT when none are given),
        // then the fallback style, then DEFAULT_STYLE.
        var dType = byLang.byType[DocumentType.DOCUMENT_TYPE] as PageStyle?
        if (dType == null) {
            dType = fallback ?: OutputDocument.DEFAULT_STYLE
        }

        if (dType.isInline) {
            writer.attachTo(ContentStreamWriter.openSegment(writer.output, false), 0)
        } else {
            writer.markOpen()
        }
        writer.append(dType, true)
        // The document is built before the writer is closed.
        val result = writer.builder.build() as OutputDocument
        writer.close()
        return result
    }

    override fun pollReady(): Boolean {
        val holder = outputStream as HeaderMutationCallback
        val hard = channels as HeaderCompatibilityCallback

        // Once done is true, later calls return it without preparing or registering again.
        if (!holder.done) {
            holder.prepare()
            var finished = hard.init
            finished = HeaderCompatibilityCallback.register(holder.counter, finished)
            hard.init = finished
            holder.done = !holder.check(holder.limit, finished + hard.sample)
        }
        return holder.done
    }
*/

    override fun onFailure(e: Throwable) {
        @Suppress("UNCHECKED_CAST")
        val failure = outputStream as Ref.ObjectRef<Any?>
        val latch = channels as CountDownLatch
        // The error is stored before countDown, so a thread returning from await sees it.
        failure.element = e
        latch.countDown()
    }
}
