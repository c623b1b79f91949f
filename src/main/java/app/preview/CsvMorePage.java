/*
 * Immutable value for one page of CSV preview rows, with the line index to continue from and
 * whether more lines remain. Equality and hashing use all three fields, so pages with equal rows,
 * index and flag compare equal.
 */
package app.preview;

import java.util.List;
import hashing.HashCombiner;

public final class CsvMorePage {
    /**
     * Declared as Object but set from the List constructor argument. It must be non-null, because
     * hashCode and equals call methods on it.
     */
    public final Object rows;
    public final int nextLineIndex;
    public final boolean hasMore;

    public CsvMorePage(int nextLineIndex, List rows, boolean hasMore) {
        this.rows = rows;
        this.nextLineIndex = nextLineIndex;
        this.hasMore = hasMore;
    }

    @Override
    public final String toString() {
        return "CsvMorePage(rows=" + this.rows + ", nextLineIndex=" + this.nextLineIndex + ", hasMore=" + this.hasMore + ")";
    }

    @Override
    public final int hashCode() {
        // The rows hash is scaled by 31, then combined with nextLineIndex through
        // HashCombiner.mixInt. The hasMore hash (1231 for true, 1237 for false) is added last.
        int hash = rows.hashCode() * 31;
        int combined = HashCombiner.mixInt(nextLineIndex, hash, 31);
        return Boolean.hashCode(this.hasMore) + combined;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CsvMorePage)) {
            return false;
        }
        final CsvMorePage csvMorePage = (CsvMorePage) other;
        if (!this.rows.equals(csvMorePage.rows)) {
            return false;
        }
        if (this.nextLineIndex != csvMorePage.nextLineIndex) {
            return false;
        }
        if (this.hasMore != csvMorePage.hasMore) {
            return false;
        }
        return true;
    }
}
