/*
 * Adapts one object to many callback interfaces: each method casts the held target to the type it
 * needs and forwards the call, so a target of the wrong type fails with ClassCastException at the
 * first use. The kind field picks the branch in accept and apply and is ignored by every other
 * method. accept writes whole parts of a spreadsheet package as XML text (custom properties,
 * shared strings, stylesheet, drawing, relationships) through the given writer. The remaining
 * methods relay logging, insets, scheduled retrieval, completion and observer removal, and keep no
 * state beyond target and kind.
 */
package app.callbacks

import app.collections.ListUtils
import app.comparators.IntKeyFunction
import app.dialogs.StateHolder
import app.docprops.CustomProperties
import app.drawing.DrawingPart
import app.escaping.Escaping
import app.functions.BinaryFunction
import app.functions.UnaryFunction
import app.geometry.Bounds
import app.holders.ClientHolder
import app.insets.ActionCallback
import app.insets.WindowInsetsState
import app.limits.RateLimits
import app.listeners.Callback
import app.mapping.MapFunction
import app.providers.ContextProvider
import app.providers.ProviderRequest
import app.records.RecordEntry
import app.relationships.RelationshipsPart
import app.results.ResultListener
import app.session3.SymbolTable
import app.sinks.RecordSink
import app.sources.ProviderSource
import app.state.SharedState
import app.tasks.CompletionSource
import app.values.ValueProvider
import app.viewport.ListenerRegistry
import app.viewport.ViewportListener
import app.xlsx.ImageFormat
import app.xlsx.PictureInfo
import app.xlsx.RelationshipEntry
import app.xlsx.WriterAction
import app.xlsx.XmlWritable
import app.xlsx.XmlWriter

import android.app.usage.UsageStatsManager
import android.location.LocationManager
import android.view.View

import com.lowagie.text.pdf.BaseFont
import com.lowagie.text.pdf.PdfGraphics2D
import com.vk.push.common.Logger
import com.vk.push.core.remote.config.omicron.Omicron
import com.vk.push.core.remote.config.omicron.retriever.RetrievalStatus
import com.vk.push.core.remote.config.omicron.scheduler.ScheduledExecutor
import com.vk.push.core.remote.config.omicron.segment.SegmentsProvider

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.H2_2
import io.appmetrica.analytics.impl.Y5_2
import io.appmetrica.analytics.impl.p2_2
import io.appmetrica.analytics.location.impl.u_2

import java.util.Comparator
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.core.tasks.TaskHelper

/**
 * Shared callback object: [target] is the object the callback acts on and
 * [kind] selects the behaviour where one interface method serves several callers.
 */
class DelegatingHandler(
    val target: Any,
    val kind: Int
) : FunctionWithThrowable<Any?, Any?>, ActionCallback, ProviderSource, ValueProvider,
    PdfGraphics2D.CompositeFontDrawer.DrawStringFunction, ResultListener, ActivationBarrierCallback, Callback,
    OnCompletionListener, RecordSink, XmlWritable<XmlWriter>, SegmentsProvider, ScheduledExecutor.ScheduledTask {

    /**
     * Sends the message at info level to the logger that the ClientHolder target returns from
     * getValue, which is read on each call.
     */
    override fun record(message: String) {
        val holder = target as ClientHolder
        (holder.getValue() as Logger).info(message)
    }

    /**
     * Writes one complete part chosen by kind: 18 custom properties, 19 shared strings, 20
     * stylesheet, 21 drawing, and any other value relationships. Each branch writes the XML
     * declaration first and closes its root element last, so the output is a whole document only
     * if the branch runs to the end. The second argument of write is true only for shared-string
     * values and picture names; fixed markup and embed ids are passed with false.
     */
    override fun accept(writer: XmlWriter) {
        when (kind) {
            18 -> {
                val properties = target as CustomProperties
                writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", false)
                writer.write(
                    "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/custom-properties\" xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">",
                    false
                )
                val iterator = (properties.properties as Set<*>).iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    throw ClassCastException()
                }
                writer.write("</Properties>", false)
            }
            19 -> {
                val sharedStrings = target as RateLimits
                writer.write(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"",
                    false
                )
                // count comes from totalCount and is appended straight to the writer's buffer,
                // while uniqueCount is the number of entries in the string map.
                val count = sharedStrings.totalCount
                writer.buffer.append(count)
                writer.breakLine()
                writer.write("\" uniqueCount=\"", false)
                val strings = sharedStrings.stringIndices as HashMap<Any?, Any?>
                writer.writeInt(strings.size)
                writer.write("\">", false)
                // Sorting by the int key from IntKeyFunction(3) fixes the order of the si
                // elements. A shared string's index is its position in this list, so this order
                // must agree with the indices that cells use.
                val iterator = strings
                    .entries
                    .stream()
                    .sorted(Comparator.comparingInt(IntKeyFunction(3)))
                    .map(MapFunction(10))
                    .iterator()

                while (iterator.hasNext()) {
                    // xml:space="preserve" keeps leading and trailing spaces of each string when
                    // the part is read back.
                    writer.write("<si><t xml:space=\"preserve\">", false)
                    writer.write(iterator.next() as String?, true)
                    writer.write("</t></si>", false)
                }

                writer.write("</sst>", false)
            }
            20 -> {
                val styles = target as SymbolTable
                writer.write(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><styleSheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">",
                    false
                )
                // The SpreadsheetML schema fixes the order numFmts, fonts, fills, borders,
                // cellStyleXfs, cellXfs, dxfs, so reordering these calls produces a stylesheet
                // that readers may reject.
                SymbolTable.writeDictionary(
                    writer,
                    styles.numberFormats as ConcurrentHashMap<*, *>,
                    "numFmts",
                    WriterAction(writer, 0)
                )
                SymbolTable.writeDictionary(
                    writer,
                    styles.fontStyles as ConcurrentHashMap<*, *>,
                    "fonts",
                    WriterAction(writer, 1)
                )
                SymbolTable.writeDictionary(
                    writer,
                    styles.fillColors as ConcurrentHashMap<*, *>,
                    "fills",
                    WriterAction(writer, 2)
                )
                SymbolTable.writeDictionary(
                    writer,
                    styles.borders as ConcurrentHashMap<*, *>,
                    "borders",
                    WriterAction(writer, 3)
                )
                // A single fixed master format refers to id 0 of the number format, font, fill and
                // border lists.
                writer.write(
                    "<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>",
                    false
                )
                SymbolTable.writeDictionary(
                    writer,
                    styles.cellXfs as ConcurrentHashMap<*, *>, "cellXfs", WriterAction(writer, 4))
                SymbolTable.writeDictionary(
                    writer,
                    styles.dxfFormats as ConcurrentHashMap<*, *>, "dxfs", WriterAction(writer, 5))
                writer.write("</styleSheet>", false)
            }
            21 -> {
                val drawing = target as DrawingPart
                writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>", false)
                writer.write("<xdr:wsDr ", false)
                writer.write("xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\" ", false)
                writer.write("xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">", false)
                val pictures = drawing.pictures as ArrayList<*>
                val size = pictures.size
                var index = 0

                // Each picture becomes one twoCellAnchor element, in list order.
                while (index < size) {
                    val image = pictures[index] as PictureInfo
                    index++
                    val anchor = image.anchor
                    val anchorColumn = anchor.payload
                    writer.write("<xdr:twoCellAnchor>", false)
                    writer.write("<xdr:from>", false)
                    writer.write("<xdr:col>", false)
                    // The anchor spans from column 0 of row anchor.size to column anchor.payload
                    // of row anchor.extra, with all offsets 0. For example, size 2, payload 4 and
                    // extra 7 place the picture over cells from column 0 row 2 to column 4 row 7,
                    // counted from zero.
                    writer.writeInt(0)
                    writer.write("</xdr:col>", false)
                    writer.write("<xdr:colOff>", false)
                    writer.writeInt(0)
                    writer.write("</xdr:colOff>", false)
                    writer.write("<xdr:row>", false)
                    writer.writeInt(anchor.size)
                    writer.write("</xdr:row>", false)
                    writer.write("<xdr:rowOff>", false)
                    writer.writeInt(0)
                    writer.write("</xdr:rowOff>", false)
                    writer.write("</xdr:from>", false)
                    writer.write("<xdr:to>", false)
                    writer.write("<xdr:col>", false)
                    writer.writeInt(anchor.payload as Int)
                    writer.write("</xdr:col>", false)
                    writer.write("<xdr:colOff>", false)
                    writer.writeInt(0)
                    writer.write("</xdr:colOff>", false)
                    writer.write("<xdr:row>", false)
                    writer.writeInt(anchor.extra as Int)
                    writer.write("</xdr:row>", false)
                    writer.write("<xdr:rowOff>", false)
                    writer.writeInt(0)
                    writer.write("</xdr:rowOff>", false)
                    writer.write("</xdr:to>", false)
                    val info = image.anchor
                    writer.write("<xdr:pic>", false)
                    writer.write("<xdr:nvPicPr>", false)
                    writer.write("<xdr:cNvPr id=\"", false)
                    // The picture's id and escaped name go into cNvPr.
                    writer.writeInt(image.id)
                    writer.write("\" name=\"", false)
                    writer.write(image.name, true)
                    writer.write("\"/>", false)
                    writer.write("<xdr:cNvPicPr>", false)
                    // noChangeAspect is written only when lockAspect is set; otherwise cNvPicPr
                    // stays empty.
                    if (image.lockAspect) {
                        writer.write("<a:picLocks noChangeAspect=\"1\"/>", false)
                    }

                    writer.write("</xdr:cNvPicPr>", false)
                    writer.write("</xdr:nvPicPr>", false)
                    writer.write("<xdr:blipFill>", false)
                    // For SVG the blip carries no r:embed itself, and the reference sits in the
                    // svgBlip extension inside extLst. Other formats put r:embed directly on the
                    // blip. In both cases embedId has to match a relationship Id in the drawing's
                    // relationships part.
                    if (image.format == ImageFormat.SVG) {
                        writer.write(
                            "<a:blip xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">",
                            false
                        )
                        writer.write("<a:extLst>", false)
                        writer.write("<a:ext uri=\"{96DAC541-7B7A-43D3-8B79-37D633B846F1}\">", false)
                        writer.write(
                            "<asvg:svgBlip xmlns:asvg=\"http://schemas.microsoft.com/office/drawing/2016/SVG/main\" ",
                            false
                        )
                        writer.write("r:embed=\"", false)
                        writer.write(image.embedId, false)
                        writer.write("\"/>", false)
                        writer.write("</a:ext>", false)
                        writer.write("</a:extLst>", false)
                        writer.write("</a:blip>", false)
                    } else {
                        writer.write(
                            "<a:blip xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" ",
                            false
                        )
                        writer.write("r:embed=\"", false)
                        writer.write(image.embedId, false)
                        writer.write("\"/>", false)
                    }

                    // The picture is stretched over the anchor. The offset and extent are written
                    // as zeros, so the two-cell anchor alone decides its placement and size.
                    writer.write("<a:stretch><a:fillRect/></a:stretch>", false)
                    writer.write("</xdr:blipFill>", false)
                    writer.write("<xdr:spPr>", false)
                    writer.write("<a:xfrm>", false)
                    writer.write("<a:off x=\"0\" y=\"0\"/>", false)
                    val extentColumn = info.payload
                    writer.write("<a:ext cx=\"0\" cy=\"0\"/>", false)
                    writer.write("</a:xfrm>", false)
                    writer.write("<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom>", false)
                    writer.write("</xdr:spPr>", false)
                    writer.write("</xdr:pic>", false)
                    writer.write("<xdr:clientData/>", false)
                    writer.write("</xdr:twoCellAnchor>", false)
                }

                writer.write("</xdr:wsDr>", false)
            }
            else -> {
                // This branch runs for any kind outside 18 to 21.
                val model = target as RelationshipsPart
                writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>", false)
                writer.write(
                    "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">",
                    false
                )
                val relationships = model.relationships as ArrayList<*>
                val size = relationships.size
                var index = 0

                while (index < size) {
                    val r = relationships[index] as RelationshipEntry
                    index++
                    writer.write("<Relationship Id=\"" + r.id + "\" ", false)
                    val builder = StringBuilder("Target=\"")
                    var targetPath: String? = r.target
                    if (targetPath != null && !targetPath.isEmpty()) {
                        val escaped = StringBuilder(targetPath.length)
                        Escaping.appendEscaped(escaped, targetPath)
                        targetPath = escaped.toString()
                    }
                    writer.write(builder.append(targetPath).append("\" ").toString(), false)
                    writer.write("Type=\"" + r.type + "\" ", false)
                    writer.write("/>", false)
                }

                writer.write("</Relationships>", false)
            }
        }
    }

    /**
     * Kind 0 passes the input as a LocationManager to u_2.a. Any other kind passes it as a
     * UsageStatsManager to H2_2.c with the target cast to p2_2. Both casts are to nullable types,
     * so a null input is passed on instead of failing at the cast.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> u_2.a(target as u_2, input as LocationManager?)
            else -> H2_2.c(target as p2_2, input as UsageStatsManager?)
        }
    }

    /**
     * Fetches the function from the StateHolder on every result and applies it to the value.
     */
    override fun onResult(value: Any?) {
        ((target as StateHolder).getValue() as UnaryFunction<Any?, Any?>).invoke(value)
    }

    /**
     * Counts each "@" token in slot 0 of the int-array target and replaces it with a one-character
     * string holding the null character. Any other token returns null, and buffer is not used.
     * Three "@" tokens raise counter[0] by 3. The array needs at least one element.
     */
    override fun valueFor(token: String, buffer: StringBuffer): String? {
        val counter = target as IntArray
        if (token == "@") {
            counter[0]++
            return "\u0000"
        }
        return null
    }

    /**
     * Ignores the request and returns the target itself as the context provider.
     */
    override fun provide(request: ProviderRequest): Any {
        return target as ContextProvider
    }

    /**
     * Delegates to the static PdfGraphics2D.a with the target and returns its result unchanged.
     */
    override fun drawString(text: String, font: BaseFont, x: Double, y: Double): Double {
        return PdfGraphics2D.a(target as PdfGraphics2D, text, font, x, y)
    }

    /**
     * Builds two Bounds from the insets for masks 519 and 64. horizontal uses getInset and
     * vertical uses getInsetOrNull. Listeners are notified only when either value differs from
     * what the registry already holds, so repeated identical insets cause no callbacks.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val registry = target as ListenerRegistry
        val currentList = registry._listeners
        val impl = insets.impl
        val horizontal = Bounds.of(impl.getInset(519), impl.getInset(64))
        val vertical = Bounds.of(impl.getInsetOrNull(519), impl.getInsetOrNull(64))
        if (horizontal != registry.horizontal || vertical != registry.vertical) {
            registry.horizontal = horizontal
            registry.vertical = vertical
            // Walking the list backwards by index means that a listener removing itself during
            // onBoundsChanged does not shift the entries still to be visited.
            for (x in currentList.size - 1 downTo 0) {
                val listener = currentList[x] as ViewportListener
                listener.contributeToFingerprint = horizontal
                listener.vertical = vertical
                listener.onBoundsChanged()
            }
        }
        // The insets are returned unchanged, so this callback does not consume them.
        return insets
    }

    /**
     * Looks up stored data for id task.d. With nothing stored it retrieves using task.a(),
     * otherwise task.b(data). SUCCESS stores the new data, sets it into task.a and reports the id
     * through onCacheUpdated. NOT_MODIFIED changes nothing. Any other status returns FAIL at once.
     */
    override fun execute(): ScheduledExecutor.TaskResult {
        val task = target as com.vk.push.core.remote.config.omicron.c_2
        val sources = task.g
        val storage = sources.storage
        val retriever = sources.retriever
        val dataId = task.d
        val data = storage.getData(dataId)

        val status = retriever.retrieve(dataId, if (data == null) task.a() else task.b(data))

        when (status) {
            RetrievalStatus.SUCCESS -> {
                storage.putData(dataId, retriever.getData())
                val newData = retriever.getData()
                task.a.set(newData)
                task.c.f.onCacheUpdated(dataId)
            }
            RetrievalStatus.NOT_MODIFIED -> {
            }
            else -> {
                return ScheduledExecutor.TaskResult.FAIL
            }
        }
        // Only SUCCESS and NOT_MODIFIED reach this point, so a failed retrieval leaves the
        // recorded update date as it was.
        sources.dateStore.setUpdateDate(dataId, sources.clock.getCurrentDate())
        return ScheduledExecutor.TaskResult.SUCCESS
    }

    /**
     * Appends each entry to the list target in arrival order, keeping duplicates.
     */
    override fun onEntry(entry: RecordEntry) {
        (target as ArrayList<RecordEntry>).add(entry)
    }

    /**
     * Removes the target function from SharedState.observers by replacing the list with
     * ListUtils.without. Holding SharedState.lock keeps concurrent removals from overwriting each
     * other's read-modify-write.
     */
    fun dispose() {
        val observer = target as BinaryFunction<*, *, *>
        synchronized(SharedState.lock) {
            SharedState.observers = ListUtils.without(SharedState.observers as Iterable<*>, observer)
        }
    }

    /**
     * Returns the segments of the Omicron target's state. It throws IllegalStateException while
     * that state is still null, that is, before init.
     */
    override fun getSegments() = ((target as Omicron).a.b
        ?: throw IllegalStateException("init() must be called before any access to logic")).segments

    /**
     * Forwards the completion throwable, which may be null, to TaskHelper.a together with the
     * CompletionSource target.
     */
    override fun onComplete(throwable: Throwable?) {
        TaskHelper.a(target as CompletionSource, throwable)
    }

    /**
     * Forwards the end of the wait to Y5_2.a with the target.
     */
    override fun onWaitFinished() {
        Y5_2.a(target as Y5_2)
    }
}
