/*
 * Stores a duration in one Long: the amount sits in the bits above the lowest, and the lowest bit
 * picks the unit. The companion functions work on these raw longs. c and f extract components, e
 * and a add values across units, g negates, and b formats fractions. toString makes the value
 * positive with g, reads its parts through f and c, and joins them.
 */
package i6

// The lowest bit of a raw value holds its unit: 0 for nanoseconds, 1 for milliseconds.
class b_2(@JvmField val a: Long) : Comparable<b_2> {

    override fun compareTo(other: b_2): Int {
        val otherValue = other.a
        val thisValue = a
        // The xor is non-negative when the signs match and odd when the units differ; raw 3 (1 ms)
        // against raw 2000 (1000 ns) takes this branch and returns 1 even though 3 < 2000.
        val compareBits = thisValue xor otherValue
        // Same sign but different units: the millisecond value has the larger magnitude.
        if (compareBits >= 0L && (compareBits.toInt() and 1) != 0) {
            val unitDifference = (thisValue.toInt() and 1) - (otherValue.toInt() and 1)
            return if (thisValue < 0L) -unitDifference else unitDifference
        }
        return thisValue.compareTo(otherValue)
    }

    override fun equals(other: Any?): Boolean = other is b_2 && a == other.a

    override fun hashCode(): Int = a.hashCode()

    override fun toString(): String {
        var value = a
        if (value == 0L) {
            return "0s"
        }
        if (value == c) {
            return "Infinity"
        }
        if (value == d) {
            return "-Infinity"
        }
        var components = 0
        val negative = value < 0L
        val builder = StringBuilder()
        if (negative) {
            builder.append('-')
        }
        if (value < 0L) {
            value = g(value)
        }
        val days = f(value, d_2.DAYS)
        val hours = if (d(value)) 0 else (f(value, d_2.HOURS) % 24).toInt()
        val minutes = if (d(value)) 0 else (f(value, d_2.MINUTES) % 60).toInt()
        val seconds = if (d(value)) 0 else (f(value, d_2.SECONDS) % 60).toInt()
        val nanoseconds = c(value)
        val hasDays = days != 0L
        val hasHours = hours != 0
        val hasMinutes = minutes != 0
        val hasSeconds = !(seconds == 0 && nanoseconds == 0)
        if (hasDays) {
            builder.append(days)
            builder.append('d')
            components = 1
        }
        // Hours also print as 0h between days and a later part, as in 1d 0h 5m.
        if (hasHours || hasDays && (hasMinutes || hasSeconds)) {
            if (components++ > 0) {
                builder.append(' ')
            }
            builder.append(hours)
            builder.append('h')
        }
        // Likewise 0m is kept between hours or days and seconds, as in 1h 0m 5s.
        if (hasMinutes || hasSeconds && (hasHours || hasDays)) {
            if (components++ > 0) {
                builder.append(' ')
            }
            builder.append(minutes)
            builder.append('m')
        }
        if (hasSeconds) {
            if (components++ > 0) {
                builder.append(' ')
            }
            // With no larger part and no whole seconds, the nanos pick a unit: 1500000 gives whole
            // 1 and fraction 500000 in ms, 2500 gives 2 and 500 in us, and 999 prints as 999ns.
            if (seconds == 0 && !hasDays && !hasHours && !hasMinutes) {
                if (nanoseconds >= 1000000) {
                    b(builder, nanoseconds / 1000000, nanoseconds % 1000000, 6, "ms", false)
                } else if (nanoseconds >= 1000) {
                    b(builder, nanoseconds / 1000, nanoseconds % 1000, 3, "us", false)
                } else {
                    builder.append(nanoseconds)
                    builder.append("ns")
                }
            } else {
                b(builder, seconds, nanoseconds, 9, "s", false)
            }
        }
        // A negative value with two or more parts is wrapped after the sign, as in -(1h 30m),
        // while a single part stays as -5m.
        if (negative && components > 1) {
            builder.insert(1, '(').append(')')
        }
        return builder.toString()
    }

    companion object {
        @JvmField
        val b = a_2()

        // Positive infinite raw value.
        @JvmField
        val c: Long = a5.b_2.w(4611686018427387903L)

        // Negative infinite raw value.
        @JvmField
        val d: Long = a5.b_2.w(-4611686018427387903L)

        @JvmField
        val e: Long = 9223372036854759646L

        // Adds a nanosecond amount to a millisecond amount.
        @JvmStatic
        fun a(millis: Long, nanos: Long): Long {
            val nanosPerMilli = 1000000L
            // Splits nanos into whole milliseconds and a remainder: 2500000 gives 2 ms to add to
            // millis and keeps 500000 in nanoseconds.
            val nanosInMillis = nanos / nanosPerMilli
            val sumMillis = a5.b_2.i(millis, nanosInMillis)
            // Only a millisecond sum in this window still fits the nanosecond form after scaling
            // by 1000000. Outside it the sum is clamped to ±4611686018427387903 and passed to w.
            if (-4611686018426L <= sumMillis && sumMillis < 4611686018427L) {
                return (sumMillis * nanosPerMilli + (nanos - nanosInMillis * nanosPerMilli)) shl 1
            }
            return a5.b_2.w(sumMillis.coerceIn(-4611686018427387903L, 4611686018427387903L))
        }

        // Appends a whole value with its fraction trimmed of trailing zeros.
        @JvmStatic
        fun b(builder: StringBuilder, whole: Int, fractional: Int, fractionalSize: Int, unit: String, isoZeroes: Boolean) {
            builder.append(whole)
            if (fractional != 0) {
                builder.append('.')
                val padded = h6.i_2.I0(fractionalSize, fractional.toString())
                // If the last nonzero digit is at index 0 or 1, the digits stop there. Otherwise
                // the kept length rounds up to a multiple of three: index 2 keeps 3 and index 3
                // keeps 6. With isoZeroes the multiple-of-three rule always applies.
                val lastNonZero = padded.indexOfLast { it != '0' }
                val end = lastNonZero + 1
                if (!isoZeroes && end < 3) {
                    builder.append(padded, 0, end)
                } else {
                    builder.append(padded, 0, (lastNonZero + 3) / 3 * 3)
                }
            }
            builder.append(unit)
        }

        // Nanoseconds part within the current second.
        @JvmStatic
        fun c(value: Long): Int {
            if (d(value)) {
                return 0
            }
            // Raw 2469 (1234 ms) yields 234 * 1000000 = 234000000, while a nanosecond value keeps
            // its amount modulo 1000000000.
            return (if ((value.toInt() and 1) == 1) (value shr 1) % 1000 * 1000000 else (value shr 1) % 1000000000).toInt()
        }

        @JvmStatic
        fun d(value: Long): Boolean {
            return value == c || value == d
        }

        // Sum of two raw values.
        @JvmStatic
        fun e(value: Long, other: Long): Long {
            val unitBit = value.toInt() and 1
            if (unitBit == (other.toInt() and 1)) {
                if (unitBit == 0) {
                    val sumNanos = (value shr 1) + (other shr 1)
                    // Nanosecond sums inside this window stay nanoseconds; larger ones are divided
                    // down to milliseconds and passed to w.
                    if (-4611686018426999999L <= sumNanos && sumNanos < 4611686018427000000L) {
                        return sumNanos shl 1
                    }
                    return a5.b_2.w(sumNanos / 1000000)
                }
                val sumMillis = a5.b_2.i(value shr 1, other shr 1)
                // A millisecond sum equal to the constant e is rejected with an exception.
                if (sumMillis == 9223372036854759646L) {
                    throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
                }
                // Sums other than ±4611686018427387903 are rescaled to nanoseconds when inside the
                // window and clamped otherwise.
                if (sumMillis != 4611686018427387903L && sumMillis != -4611686018427387903L) {
                    if (-4611686018426L <= sumMillis && sumMillis < 4611686018427L) {
                        return sumMillis * 1000000 shl 1
                    }
                    return a5.b_2.w(sumMillis.coerceIn(-4611686018427387903L, 4611686018427387903L))
                }
                return a5.b_2.w(sumMillis)
            }
            // Mixed units go through a with the millisecond amount first.
            if (unitBit == 1) {
                return a(value shr 1, other shr 1)
            }
            return a(other shr 1, value shr 1)
        }

        // Whole amount in the given unit, saturated for infinite values.
        @JvmStatic
        fun f(value: Long, unit: d_2): Long {
            if (value == c) {
                return Long.MAX_VALUE
            }
            if (value == d) {
                return Long.MIN_VALUE
            }
            return a5.f.q(value shr 1, if ((value.toInt() and 1) == 0) d_2.NANOSECONDS else d_2.MILLISECONDS, unit)
        }

        // Negated raw value, keeping the unit bit.
        @JvmStatic
        fun g(value: Long): Long {
            // Negates the amount and restores the unit bit: raw 7 (3 ms) becomes -6 + 1 = -5,
            // which again reads as -3 ms.
            return ((-(value shr 1)) shl 1) + (value.toInt() and 1)
        }
    }
}
