/*
 * Immutable pair of a tick's numeric value and a float fraction, with value-based equals, hashCode
 * and toString.
 */
package app.chart2;

public final class YTick {
    public final double value;
    public final float fraction;

    public YTick(double value, float fraction) {
        this.value = value;
        this.fraction = fraction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof YTick)) {
            return false;
        }
        YTick yTick = (YTick) obj;
        // Double.compare and Float.compare count NaN as equal to itself and 0.0 as different from
        // -0.0, unlike ==.
        return Double.compare(this.value, yTick.value) == 0 && Float.compare(this.fraction, yTick.fraction) == 0;
    }

    @Override
    public final int hashCode() {
        // Computed as hash(value) * 31 + hash(fraction), which matches equals.
        return Float.hashCode(this.fraction) + (Double.hashCode(this.value) * 31);
    }

    @Override
    public final String toString() {
        return "YTick(value=" + this.value + ", fraction=" + this.fraction + ")";
    }
}
