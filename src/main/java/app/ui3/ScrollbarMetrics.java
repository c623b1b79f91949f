/*
 * Immutable pair of a scroll fraction and a thumb height in pixels, compared by value.
 */
package app.ui3;

public final class ScrollbarMetrics {
    public final float scrollFraction;
    public final float thumbHeightPx;

    public ScrollbarMetrics(float scrollFraction, float thumbHeightPx) {
        this.scrollFraction = scrollFraction;
        this.thumbHeightPx = thumbHeightPx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollbarMetrics)) {
            return false;
        }
        ScrollbarMetrics scrollbarMetrics = (ScrollbarMetrics) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        return Float.compare(this.scrollFraction, scrollbarMetrics.scrollFraction) == 0 && Float.compare(this.thumbHeightPx, scrollbarMetrics.thumbHeightPx) == 0;
    }

    @Override
    public final int hashCode() {
        // Equals 31 times the fraction's hash plus the thumb height's hash. It agrees with equals
        // because Float.hashCode and Float.compare both work on the float's bits.
        return Float.hashCode(this.thumbHeightPx) + (Float.hashCode(this.scrollFraction) * 31);
    }

    @Override
    public final String toString() {
        return "LazyListScrollbarMetrics(scrollFraction=" + this.scrollFraction + ", thumbHeightPx=" + this.thumbHeightPx + ")";
    }
}
