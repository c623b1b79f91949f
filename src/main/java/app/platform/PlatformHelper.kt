package app.platform

import androidx.emoji2.text.EmojiSpan as z_2
/* left out of the build: play-services-basement's package-private GoogleSignatureVerifier certificates (README)
import Y2.m_2
import Y2.n_2
import Y2.o_2
*/
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Typeface
import android.text.Editable
import android.text.Selection
import android.util.Log
/* left out of the build: compose ui-text's internal PlatformTypefaces (README)
import c1.A_2
*/
import androidx.compose.ui.text.font.FontWeight
/* left out of the build: the GenericFontFamily of the PlatformTypefaces part (README)
import c1.x_2
*/

/**
 * kind only changes toString; b and c build faces through createTypeface.
 */
class PlatformHelper(val kind: Int) {

    // The first argument is not used.
    constructor(ignored: Any?, kind: Int) : this(kind)

/* left out of the build: b and c implement compose ui-text's internal PlatformTypefaces (README)
    /**
     * family.d is passed as the family name.
     */
    override fun b(
        family: x_2,
        weight: FontWeight,
        style: Int
    ): Typeface = createTypeface(family.d, weight, style)

    /**
     * With no family name the base is always Typeface.DEFAULT.
     */
    override fun c(weight: FontWeight, style: Int): Typeface =
        createTypeface(null, weight, style)
*/

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // 64 is PackageManager.GET_SIGNATURES; without it signatures comes back null. An unknown
        // package throws NameNotFoundException.
        return manager.getPackageInfo(packageName, 64).signatures
    }

    fun matchesText(sequence: CharSequence): Boolean {
        // Always false, whatever the text.
        return false
    }

    override fun toString(): String {
        // Only kinds 17 and 21 have fixed names; other kinds fall back to Any.toString.
        return when (kind) {
            17 -> "null"
            21 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    companion object {

        @JvmField
        var instance: PlatformHelper? = null

/* left out of the build: decodeHex and encodeUtf8 reach okio's private decodeHexDigit and ByteString's internal utf8 (README)
        @JvmStatic
        fun decodeHex(hex: String): I6.i_2 {
            // Odd length throws IllegalArgumentException before any byte is decoded; an empty
            // string gives an empty array.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // The first char of each pair supplies the high four bits: values 0xA and 0x3 make
                // 0xA3, which toByte stores as -93.
                val d1 = J6.b_2.a(hex[i * 2]) shl 4
                val d2 = J6.b_2.a(hex[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return I6.i_2(result)
        }

        @JvmStatic
        fun encodeUtf8(s: String): I6.i_2 {
            val result = I6.i_2(s.toByteArray(charset = Charsets.UTF_8))
            result.c = s
            return result
        }
*/

        @JvmStatic
        fun createTypeface(
            familyName: String?,
            weight: FontWeight,
            style: Int
        ): Typeface {

            // A plain request returns the shared Typeface.DEFAULT instead of creating a face.
            if (style == 0 && weight == FontWeight.Normal
                && (familyName == null || familyName.isEmpty())
            ) {
                return Typeface.DEFAULT
            }

            // An empty non-null name still reaches Typeface.create when style or weight differ
            // from the shortcut.
            val base = when (familyName) {
                null -> Typeface.DEFAULT
                else -> Typeface.create(familyName, Typeface.NORMAL)
            }
            // Only style 1 is italic; any other value gives an upright face.
            val italic = (style == 1)
            return Typeface.create(base, weight.weight, italic)
        }

        @JvmStatic
        fun deleteSelectedSpans(
            inputConnection: android.view.inputmethod.InputConnection,
            editable: Editable?,
            length: Int,
            count: Int,
            inCodePoints: Boolean
        ): Boolean {
            // Null text, negative lengths, no cursor or a non-collapsed selection all leave the
            // text untouched and return false.
            if (editable == null || length < 0 || count < 0) return false

            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)

            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            // Example: in "a", one surrogate pair, "b" with the cursor at 3 and length 1, code
            // points move start to 1, while the else branch stops at 2, inside the pair.
            if (inCodePoints) {
                // Steps back over `length` code points; -1 marks a broken surrogate pair or a bad offset.
                selectionStart = run {
                    var offset = selectionStart
                    var remaining = Math.max(length, 0)
                    val textLength = editable.length
                    if (offset < 0 || textLength < offset || remaining < 0) return@run -1
                    var pendingLowSurrogate = false
                    while (remaining != 0) {
                        offset--
                        if (offset < 0) {
                            // Reaching the start early is not an error: the walk stops at 0 unless
                            // half a pair was read.
                            return@run if (pendingLowSurrogate) -1 else 0
                        }
                        val c = editable[offset]
                        if (pendingLowSurrogate) {
                            if (!Character.isHighSurrogate(c)) return@run -1
                            remaining--
                            pendingLowSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                        } else if (Character.isHighSurrogate(c)) {
                            return@run -1
                        } else {
                            pendingLowSurrogate = true
                        }
                    }
                    offset
                }

                // Steps forward over `count` code points; -1 marks a broken surrogate pair or a bad offset.
                selectionEnd = run {
                    var offset = selectionEnd
                    var remaining = Math.max(count, 0)
                    val textLength = editable.length
                    if (offset < 0 || textLength < offset || remaining < 0) return@run -1
                    var pendingHighSurrogate = false
                    while (remaining != 0) {
                        if (offset >= textLength) {
                            // Fewer than count code points left ends at the text length, unless
                            // half a pair was read.
                            return@run if (pendingHighSurrogate) -1 else textLength
                        }
                        val c = editable[offset]
                        if (pendingHighSurrogate) {
                            if (!Character.isLowSurrogate(c)) return@run -1
                            remaining--
                            offset++
                            pendingHighSurrogate = false
                        } else if (!Character.isSurrogate(c)) {
                            remaining--
                            offset++
                        } else if (Character.isLowSurrogate(c)) {
                            return@run -1
                        } else {
                            offset++
                            pendingHighSurrogate = true
                        }
                    }
                    offset
                }

                // A broken pair on either side cancels the whole delete.
                if (selectionStart == -1 || selectionEnd == -1) {
                    return false
                }
            } else {
                selectionStart = Math.max(selectionStart - length, 0)
                selectionEnd = Math.min(selectionEnd + count, editable.length)
            }

            // Nothing is deleted unless a z_2 span lies in the range; plain characters near the
            // cursor alone give false.
            val sads = editable.getSpans(selectionStart, selectionEnd, z_2::class.java)
            if (sads == null || sads.isEmpty()) {
                return false
            }

            for (sad in sads) {
                val spanStart: Int = editable.getSpanStart(sad)
                val spanEnd: Int = editable.getSpanEnd(sad)

                // The range widens to cover each found span fully, so no found span is left half
                // deleted.
                selectionStart = Math.min(spanStart, selectionStart)
                selectionEnd = Math.max(spanEnd, selectionEnd)
            }

            val s = Math.max(selectionStart, 0)
            val e = Math.min(selectionEnd, editable.length)

            inputConnection.beginBatchEdit()
            editable.delete(s, e)
            inputConnection.endBatchEdit()

            return true
        }

/* left out of the build: throwFormatted throws p8.O0_2, in no file (README)
        @JvmStatic
        fun throwFormatted(
            message: String,
            args: Array<out Any?>
        ) {

            // Always throws; callers never get a normal return.
            throw p8.O0_2(message, args)

        }

*/
/* left out of the build: findMatchingSignature and isGoogleSigned: play-services-basement's package-private zzj/zzk/zzm certificates (README)
        @JvmStatic
        fun findMatchingSignature(info: PackageInfo, vararg candidates: m_2): m_2? {
            val signatures = info.signatures
            if (signatures != null) {
                // Zero signatures also land here; any count but exactly one returns null.
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }
                // Candidates are compared in order and the first equal one is returned; none equal
                // gives null.
                val signature = n_2(signatures[0].toByteArray())
                for (candidate in candidates) {
                    if (candidate.equals(signature)) {
                        return candidate
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isGoogleSigned(info: PackageInfo?): Boolean {
            // Play Store and Play services accept every known key only when installed as system apps.
            var checkAllKeys = true
            if (info != null &&
                ("com.android.vending" == info.packageName || "com.google.android.gms" == info.packageName)
            ) {
                val applicationInfo = info.applicationInfo
                // 0x81 is FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP; other installs of these two
                // packages are checked against o_2.a[0] alone.
                checkAllKeys = applicationInfo != null && (applicationInfo.flags and 0x81) != 0
            }
            // Null info or null signatures gives false.
            return info != null && info.signatures != null &&
                    (if (checkAllKeys) findMatchingSignature(info, *o_2.a)
                    else findMatchingSignature(info, o_2.a[0])) != null
        }
*/
    }
}
