/*
 * Pairs a session summary with its size in bytes and gives entries value equality, so two entries
 * match only when both the summary and the byte count are equal.
 */
package app.session3

import app.session.SessionSummary

class CacheEntry(
	val value: SessionSummary,
	val bytes: Long,
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as CacheEntry

		if (value != other.value) return false
		if (bytes != other.bytes) return false

		return true
	}

	override fun hashCode(): Int {
		var result = value.hashCode()
		result = 31 * result + bytes.hashCode()
		return result
	}

	override fun toString(): String {
		return "Entry(value=$value, bytes=$bytes)"
	}
}
