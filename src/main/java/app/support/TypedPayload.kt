/*
 * Packs several unrelated records into one class; kind tells them apart, and payload, extra and
 * size are reused differently for each kind. The no-arg constructor and enqueueSpan build
 * consecutive spans whose starts are running totals. chunkAt resolves an index to its span by
 * binary search, with a one-entry cache. The range constructor turns such intervals into a
 * key-to-index map that indexOf reads. The run methods treat payload as a LongArray of three-word
 * records, with extra as a work stack of the same length; other kinds wrap an image view, a
 * session byte buffer or an HTTP status line.
 */
package app.support

import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.collection.MutableObjectIntMap
import androidx.collection.ObjectIntMap
import androidx.collection.emptyObjectIntMap
import app.collections.ChannelAccumulator
import app.core2.MathUtils
import app.device.DeviceType
import app.flow.HttpRequest
import app.flow.IntervalContent
import app.functions.RunVisitor
import app.host.HostNode
import app.logging.LogLevel
import app.logging.Logger2
import app.net.HttpProtocol
import app.precondition.Preconditions
import app.res.TypedArrayHelper
import app.session.SessionInfo
import app.spatial.RunMasks
import app.resource.StyleableIds
import app.view.ViewAttributes
import app.widget.DrawableSupport
import app.widget.DrawableTinter
import app.widget.ImageTint
import java.nio.ByteBuffer
import java.nio.ByteOrder

class TypedPayload {
    /**
     * Picks which meaning the other fields carry; toString also branches on it.
     */
    val kind: Int
    var size: Int = 0
    var payload: Any? = null
    var extra: Any? = null

    /**
     * Leaves payload and extra null, so the caller must fill them in before any method that casts
     * them.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(payload: HttpProtocol, size: Int, extra: String) {
        this.kind = 9
        this.payload = payload
        this.size = size
        this.extra = extra
    }

    constructor(payload: ArrayList<*>, size: Int, extra: MotionEvent) {
        this.kind = 2
        this.payload = payload
        this.size = size
        this.extra = extra
        if (payload.isEmpty()) throw IllegalArgumentException("changes cannot be empty")
    }

    constructor(payload: ImageView) {
        this.kind = 7
        this.size = 0
        this.payload = payload
    }

    // Builds a key -> index map (payload) and a key array (extra) for the items of nearestRange.
    @Suppress("UNCHECKED_CAST")
    constructor(nearestRange: IntRange, content: IntervalContent) {
        this.kind = 1
        val intervals = content.intervals
        val first = nearestRange.first
        if (first < 0) {
            Preconditions.throwIllegalState("negative nearestRange.first")
        }
        // last is clamped to the final item. For nearestRange 5..20 with 12 items, last is 11 and
        // count is 7, and item 5 lands in extra[0] because size holds first as the offset.
        val last = minOf(nearestRange.last, intervals.size - 1)
        // A window lying wholly past the items yields an empty map and array, with size 0.
        if (last < first) {
            this.payload = emptyObjectIntMap<Any>()
            this.extra = arrayOfNulls<Any?>(0)
            this.size = 0
        } else {
            val count = last - first + 1
            this.extra = arrayOfNulls<Any?>(count)
            this.size = first
            val keyIndexMap = MutableObjectIntMap<Any>(count)
            val vector = intervals.payload as ChannelAccumulator<AuditEntry>
            if (first < 0 || first >= intervals.size) {
                Preconditions.throwIndexOutOfBounds("Index $first, size ${intervals.size}")
            }
            if (last < 0 || last >= intervals.size) {
                Preconditions.throwIndexOutOfBounds("Index $last, size ${intervals.size}")
            }
            if (last < first) {
                Preconditions.throwIllegalArgument("toIndex ($last) should be not smaller than fromIndex ($first)")
            }
            // Starts at the interval holding first, then walks forward, advancing itemIndex by
            // each interval's size until it passes last.
            var intervalIndex = IntervalSearch.binarySearch(first, vector)
            var itemIndex = (vector.content[intervalIndex] as AuditEntry).startIndex
            while (itemIndex <= last) {
                val interval = vector.content[intervalIndex] as AuditEntry
                val keyFactory = interval.value.key as ((Int) -> Any?)?
                val start = interval.startIndex
                // Clips the walk to the overlap of this interval with first..last.
                var index = maxOf(first, start)
                val end = minOf(last, interval.size + start - 1)
                if (index <= end) {
                    while (true) {
                        // The factory gets the position inside its own interval; without a
                        // factory, the key is DefaultKey of the global index. A duplicate key
                        // keeps the later index in the map but still appears twice in extra.
                        val key = keyFactory?.invoke(index - start) ?: DefaultKey(index)
                        keyIndexMap[key] = index
                        (this.extra as Array<Any?>)[index - this.size] = key
                        if (index == end) break
                        index++
                    }
                }
                itemIndex += interval.size
                intervalIndex++
            }
            this.payload = keyIndexMap
        }
    }

    /**
     * Starts an empty span list with room for 16 entries, with size 0 and no cached span.
     */
    constructor() {
        this.kind = 0
        this.payload = ChannelAccumulator(arrayOfNulls<AuditEntry>(16))
    }

    /**
     * extra starts as an empty list that parseEntries later reads as bytes.
     */
    constructor(deviceType: DeviceType, size: Int) {
        this.kind = 3
        this.payload = deviceType
        this.size = size
        this.extra = ArrayList<Any?>()
    }

    constructor(size: Int, payload: Int?, extra: Int?) {
        this.kind = 8
        this.size = size
        this.payload = payload
        this.extra = extra
    }

    constructor(payload: HostNode) {
        this.kind = 4
        this.payload = payload
    }

    /**
     * Each span starts where the previous one ended: spans of 3 and then 4 start at 0 and 3 and
     * leave size at 7. A count of 0 adds nothing.
     */
    @Suppress("UNCHECKED_CAST")
    fun enqueueSpan(count: Int, request: HttpRequest) {
        if (count < 0) {
            Preconditions.throwIllegalArgument("size should be >=0")
        }
        if (count == 0) return
        val span = AuditEntry(size, count, request)
        size += count
        (payload as ChannelAccumulator<AuditEntry>).add(span)
    }

    /**
     * Does nothing without a drawable. Otherwise it fixes the drawable and, when extra holds an
     * ImageTint, tints it against the view's current drawable state.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyImageTint() {
        val imageView = payload as ImageView
        val drawable = imageView.drawable
        if (drawable != null) {
            DrawableSupport.fixDrawable(drawable)
        }
        if (drawable != null) {
            val tint = extra as ImageTint?
            if (tint != null) {
                DrawableTinter.tintDrawable(drawable, tint, imageView.drawableState)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun parseEntries(): List<SessionInfo> {
        // The layout is an unsigned length byte, an unsigned record count, then 12 bytes per
        // record, read as three little-endian ints.
        val raw = extra as ArrayList<Byte>
        if (raw.isEmpty()) return emptyList()
        val buf = ByteBuffer.wrap(raw.toByteArray()).order(ByteOrder.LITTLE_ENDIAN)
        val declaredSize = buf.get().toInt() and 0xFF
        // The declared length is compared with the whole list, header bytes included.
        if (declaredSize > raw.size) {
            if (Logger2.isEnabled(LogLevel.WARN)) {
                Logger2.log(LogLevel.WARN, "SessionLoad", "MFT parse: incomplete buffer (declared=$declaredSize actual=${raw.size})", null)
            }
            return emptyList()
        }
        val count = buf.get().toInt() and 0xFF
        // For example, a count of 2 needs 24 bytes after the two header bytes; with fewer, the
        // result is an empty list.
        if (buf.remaining() < count * 12) {
            Logger2.warn("SessionLoad") { "truncated"
                }
            return emptyList()
        }
        val entries = ArrayList<Triple<Long, Long, Long>>()
        repeat(count) {
            // The first two ints are sign-extended, while the third is masked to read as unsigned.
            entries.add(Triple(
                buf.int.toLong(),
                buf.int.toLong(),
                buf.int.toLong() and 0xFFFFFFFFL
            ))
        }
        if (entries.isEmpty()) return emptyList()
        // A size of 0 or below is passed on as 1. Inside the lambda, size names each record's
        // third value, not this field.
        val totalFlags = size.coerceAtLeast(1)
        return entries.mapIndexed { _, (pageId, offset, size) ->
            SessionInfo(pageId, offset, size, payload as DeviceType, totalFlags, null)
        }
    }

    /**
     * Valid indices run from 0 until the span total. extra caches the last span found, so repeated
     * lookups within one span skip the search.
     */
    @Suppress("UNCHECKED_CAST")
    fun chunkAt(index: Int): AuditEntry {
        if (index < 0 || index >= size) {
            Preconditions.throwIndexOutOfBounds("Index $index, size $size")
        }
        val cached = extra as AuditEntry?
        if (cached != null) {
            val start = cached.startIndex
            // The cache hits when index lies from start up to, but not including, start plus the
            // span's size.
            if (index < cached.size + start && start <= index) return cached
        }
        val vector = payload as ChannelAccumulator<AuditEntry>
        val intervalIndex = IntervalSearch.binarySearch(index, vector)
        val result = vector.content[intervalIndex] as AuditEntry
        extra = result
        return result
    }

    /**
     * Reads the key map built by the range constructor; a key that is absent gives -1.
     */
    @Suppress("UNCHECKED_CAST")
    fun indexOf(element: Any?): Int = (payload as ObjectIntMap<Any?>).getOrDefault(element, -1)

    // Each run takes three longs: two packed coordinate pairs and a metadata word
    // (flags in bits 60-63, child count in bits 50-59, parent id in bits 25-49, id in bits 0-24).
    fun appendRun(
        tag: Int,
        xFrom: Int,
        yFrom: Int,
        xTo: Int,
        yTo: Int,
        color: Int = -1,
        openFlag: Boolean,
        doorFlag: Boolean,
        passageFlag: Boolean,
        runId: Int = -1,
    ) {
        @Suppress("UNCHECKED_CAST")
        val buf = payload as LongArray
        // size counts longs in use, so each run takes three slots starting at the old size.
        val pos = size
        size += 3
        // The array doubles or grows to fit the new size. With 6 slots, appending at 3 makes size
        // 6 and grows both arrays to 12, so extra must be a LongArray of the same length.
        if (buf.size <= size) {
            val newCapacity = maxOf(buf.size * 2, size)
            payload = buf.copyOf(newCapacity)
            @Suppress("UNCHECKED_CAST")
            extra = (extra as LongArray).copyOf(newCapacity)
        }
        @Suppress("UNCHECKED_CAST")
        val out = payload as LongArray

        out[pos] = (xFrom.toLong() shl 32) or (yFrom.toLong() and 0xFFFFFFFFL)
        out[pos + 1] = (xTo.toLong() shl 32) or (yTo.toLong() and 0xFFFFFFFFL)

        // Bit 60 is always set, and the count field starts at 0.
        val flags = ((if (passageFlag) 1L else 0L) shl 63) or
            ((if (doorFlag) 1L else 0L) shl 62) or
            ((if (openFlag) 1L else 0L) shl 61) or
            (1L shl 60) or
            (0.coerceAtMost(1023).toLong() shl 50)

        // color, masked to 25 bits, fills bits 25-49, and tag fills bits 0-24.
        val tagMasked = color and 0x1FFFFFF
        out[pos + 2] = flags or (tagMasked.toLong() shl 25) or (tag.toLong() and 0x1FFFFFF)

        // Find the parent run backwards and record the distance to this run in its count bits.
        if (color >= 0) {
            // A given runId is used as the buffer position where the search starts; without one,
            // the search starts at the previous run. A negative color skips the search.
            var searchPos = if (runId == -1) pos - 3 else runId
            while (searchPos >= 0) {
                val metaIndex = searchPos + 2
                val meta = out[metaIndex]
                // The match is on a run's own id bits. For example, a run appended at 3 whose
                // parent sits at 0 writes a distance of 1 into the parent's bits 50-59; any
                // distance above 1023 is stored as 1023.
                if (meta.toInt() and 0x1FFFFFF == tagMasked) {
                    val distance = (pos - searchPos) / 3
                    out[metaIndex] = (meta and RunMasks.WITHOUT_COUNT) or (distance.coerceAtMost(1023).toLong() shl 50)
                    // Only the nearest match is updated.
                    return
                }
                searchPos -= 3
            }
        }
    }

    /**
     * Index 1 supplies a drawable only when the view has none, index 2 a tint list and index 3 a
     * tint mode.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyStyle(set: AttributeSet?, defStyle: Int) {
        val imageView = payload as ImageView
        val context = imageView.context
        val attrs = StyleableIds.ATTRS_IMAGE
        val typed = TypedArrayHelper.obtain(context, set, attrs, defStyle)
        val ta = typed.raw
        // Records the attribute data on the view before any value is applied.
        ViewAttributes.saveAttributeData(imageView, imageView.context, attrs, set, typed.raw, defStyle)
        // The typed array is recycled in finally, so it is released even when a step throws.
        try {
            var drawable = imageView.drawable
            if (drawable == null) {
                val drawableResId = ta.getResourceId(1, -1)
                if (drawableResId != -1) {
                    drawable = MathUtils.loadDrawable(imageView.context, drawableResId)
                    if (drawable != null) imageView.setImageDrawable(drawable)
                }
            }
            if (drawable != null) {
                DrawableSupport.fixDrawable(drawable)
            }
            if (ta.hasValue(2)) {
                imageView.imageTintList = typed.getColorStateList(2)
            }
            if (ta.hasValue(3)) {
                imageView.imageTintMode = DrawableSupport.parseTintMode(
                    ta.getInt(3, -1), null)
            }
        } finally {
            typed.recycle()
        }
    }

    /**
     * Changes only the first run whose id bits match index; with no match, the buffer stays as it
     * was.
     */
    @Suppress("UNCHECKED_CAST")
    fun setRunFlag(index: Int, value: Boolean) {
        val key24 = index and 0x1FFFFFF
        val buf = payload as LongArray
        val limit = size
        var p = 0
        while (p < buf.size - 2 && p < limit) {
            val v = buf[p + 2]
            if (v.toInt() and 0x1FFFFFF == key24) {
                // Bits 63 and 60 both take value, while bits 61, 62 and all lower bits are kept.
                buf[p + 2] = (if (value) (1L shl 60) else 0L) or
                    (v and 0x6FFFFFFFFFFFFFFFL) or
                    ((if (value) 1L else 0L) shl 63)
                break
            }
            p += 3
        }
    }

    // Moves a run and all of its descendants, using extra as a work stack of packed (id, start, count) words.
    @Suppress("UNCHECKED_CAST")
    fun shiftRuns(dx: Int, tagIndex: Long, dy: Int) {
        // tagIndex seeds the stack with a packed word holding the parent id in bits 0-24, the
        // start position in bits 25-49 and a run count in bits 50-59.
        val buf = payload as LongArray
        val wl = extra as LongArray
        wl[0] = tagIndex
        var wi = 1

        while (wi > 0) {
            val packed = wl[--wi]
            val tag = packed.toInt() and 0x1FFFFFF
            val from = (packed shr 25).toInt() and 0x1FFFFFF
            val count = (packed shr 50).toInt() and 0x3FF
            // A count of 1023 means scanning to the end of the used buffer; any other count covers
            // that many runs from the start.
            val to = if (count == 1023) size else from + count * 3
            if (from < 0) break

            var fp = from
            while (fp < buf.size - 2 && fp < to) {
                val metaIndex = fp + 2
                val v = buf[metaIndex]
                // Only runs whose bits 25-49 equal the popped id are moved. Each x half gets dx
                // and each y half gets dy, wrapping within 32 bits.
                if ((v shr 25).toInt() and 0x1FFFFFF == tag) {
                    val first = buf[fp]
                    val secondIndex = fp + 1
                    val second = buf[secondIndex]
                    buf[fp] = ((first.toInt() + dy).toLong() and 0xFFFFFFFFL) or
                        (((first shr 32).toInt() + dx).toLong() shl 32)
                    buf[secondIndex] = ((second.toInt() + dy).toLong() and 0xFFFFFFFFL) or
                        (((second shr 32).toInt() + dx).toLong() shl 32)
                    // Copies bit 63 into bit 60 and leaves the other bits as they were.
                    buf[metaIndex] = (((v shr 63) and 1L) shl 60) or v
                    // A moved run with a nonzero count is pushed with its own id and a start just
                    // after it, so its children are moved later; the depth of the stack is bounded
                    // by the length of extra.
                    if (((v shr 50).toInt() and 0x3FF) > 0) {
                        wl[wi] = (RunMasks.WITHOUT_START and v) or (((fp + 3) and 0x1FFFFFF).toLong() shl 25)
                        wi++
                    }
                }
                fp += 3
            }
        }
    }

    /**
     * Calls action once with xFrom, yFrom, xTo and yTo of the first run whose id bits match index;
     * nothing is called when no run matches.
     */
    @Suppress("UNCHECKED_CAST")
    fun forEachRun(index: Int, action: RunVisitor) {
        val key24 = index and 0x1FFFFFF
        val buf = payload as LongArray
        val limit = size
        var p = 0
        while (p < buf.size - 2 && p < limit) {
            if (buf[p + 2].toInt() and 0x1FFFFFF == key24) {
                val wordMain = buf[p]
                val wordTag = buf[p + 1]
                action.visit((wordMain shr 32).toInt(), wordMain.toInt(), (wordTag shr 32).toInt(), wordTag.toInt())
                return
            }
            p += 3
        }
    }

    /**
     * Kind 9 prints the protocol, size and extra, as in HTTP/1.1 200 OK, and any protocol other
     * than HTTP_1_0 prints as HTTP/1.1. Other kinds use the default.
     */
    override fun toString(): String = when (kind) {
        9 -> "${if (payload == HttpProtocol.HTTP_1_0) "HTTP/1.0" else "HTTP/1.1"} $size ${extra as String }"
        else -> super.toString()
    }
}
