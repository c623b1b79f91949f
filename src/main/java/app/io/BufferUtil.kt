/*
 * Works directly on an Okio Buffer's internal segments, which the suppressed visibility checks
 * make reachable. readLineFrom consumes one line ending in LF or CRLF, given the offset of the
 * line feed. selectFrom walks an Options trie across the circular segment list without consuming
 * bytes. It returns the matched option index, -1 for no match, or -2 when selectTruncated is set
 * and the input ends before a decision.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.io

import okio.Buffer as ByteSource
import okio.Options
import okio.Segment
import java.io.EOFException

object BufferUtil {

    val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    @Throws(EOFException::class)
    fun readLineFrom(byteCount: Long, buffer: ByteSource): String {
        // If the byte before the line feed is CR, the text stops before it and both bytes are
        // skipped. For "ab\r\n" with byteCount 3, "ab" is returned.
        if (byteCount > 0L && buffer[byteCount - 1L] == '\r'.code.toByte()) {
            val string = buffer.readString(byteCount - 1L, Charsets.UTF_8)
            buffer.skip(2L)
            return string
        } else {
            val string = buffer.readString(byteCount, Charsets.UTF_8)
            buffer.skip(1L)
            return string
        }
    }

    fun selectFrom(buffer: ByteSource, options: Options, selectTruncated: Boolean): Int {
        // An empty buffer has no head segment, so the result is -2 when selectTruncated is set and
        // -1 otherwise.
        val head = buffer.head ?: return if (selectTruncated) -2 else -1
        var segment: Segment? = head
        var data = head.data
        var pos = head.pos
        var limit = head.limit
        val trie = options.trie
        var value = -1
        var triePos = 0
        trieLoop@ while (true) {
            // Each trie node starts with a count that is negative for a scan of that many bytes or
            // positive for that many choices. Next comes the index of the option ending at this
            // node, or -1.
            val trieByte = trie[triePos++]
            val nextStepIndex = trie[triePos++]
            if (nextStepIndex != -1) {
                value = nextStepIndex
            }
            // A null segment means the end of the buffer was reached. The loop then ends and
            // returns the best index found so far.
            val curr = segment ?: break@trieLoop
            var nextPos = 0
            var nextStep = 0
            if (trieByte < 0) {
                // Scan: match a run of bytes in sequence.
                val trieLimit = triePos + trieByte * -1
                while (true) {
                    nextPos = pos + 1
                    val byte = data[pos].toInt() and 255
                    val nextTriePos = triePos + 1
                    if (byte != trie[triePos]) {
                        return value
                    }
                    val scanComplete = nextTriePos == trieLimit
                    if (nextPos == limit) {
                        // Segments form a circular list, so reaching head again means the buffer
                        // is used up. A scan that stops partway cannot match.
                        val next = segment!!.next!!
                        segment = next
                        nextPos = next.pos
                        data = next.data
                        limit = next.limit
                        if (next === head) {
                            if (!scanComplete) {
                                break@trieLoop
                            }
                            segment = null
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos]
                        break
                    }
                    pos = nextPos
                    triePos = nextTriePos
                }
            } else {
                // Select: pick one of several choices for the next byte.
                nextPos = pos + 1
                val byte = data[pos].toInt() and 255
                val selectLimit = triePos + trieByte
                while (true) {
                    if (triePos == selectLimit) {
                        return value
                    }
                    if (byte == trie[triePos]) {
                        // Each next step sits trieByte entries after its choice byte.
                        nextStep = trie[triePos + trieByte]
                        if (nextPos == limit) {
                            val next = curr.next!!
                            segment = next
                            nextPos = next.pos
                            data = next.data
                            limit = next.limit
                            if (next === head) {
                                segment = null
                            }
                        }
                        break
                    }
                    triePos++
                }
            }
            // A non-negative step is a final option index. A negative step is the negated trie
            // offset of the next node.
            if (nextStep >= 0) {
                return nextStep
            }
            triePos = -nextStep
            pos = nextPos
        }
        return if (selectTruncated) -2 else value
    }
}
