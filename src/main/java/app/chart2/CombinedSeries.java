/*
 * Holds a time array, a values list, an int array of boundary indices and a naFromDevice list. Its
 * equals, hashCode and toString treat the arrays by content rather than by reference.
 */
package app.chart2;

import java.util.Arrays;
import java.util.List;

public final class CombinedSeries {
    public final long[] times;
    /**
     * Declared Object but set only from a List, so equals and hashCode use the list's element-wise
     * versions.
     */
    public final Object values;
    public final int[] boundaryIndices;
    public final Object naFromDevice;

    public CombinedSeries(long[] times, List values, int[] boundaryIndices, List naFromDevice) {
        this.times = times;
        this.values = values;
        this.boundaryIndices = boundaryIndices;
        this.naFromDevice = naFromDevice;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CombinedSeries) && Arrays.equals(this.times, ((CombinedSeries) obj).times) && this.values.equals(((CombinedSeries) obj).values) && Arrays.equals(this.boundaryIndices, ((CombinedSeries) obj).boundaryIndices) && this.naFromDevice.equals(((CombinedSeries) obj).naFromDevice);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four parts with factor 31: ((h(times) * 31 + h(values)) * 31 +
        // h(boundaryIndices)) * 31 + h(naFromDevice). values and naFromDevice must not be null
        // here or in equals.
        return this.naFromDevice.hashCode() + ((Arrays.hashCode(this.boundaryIndices) + ((this.values.hashCode() + (Arrays.hashCode(this.times) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "CombinedSeries(times=" + Arrays.toString(this.times) + ", values=" + this.values + ", boundaryIndices=" + Arrays.toString(this.boundaryIndices) + ", naFromDevice=" + this.naFromDevice + ")";
    }
}
