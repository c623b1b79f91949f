/*
 * Holds the value array, the time list and the session number array for one PDF chart series, with
 * equals, hashCode and toString based on content.
 */
package app.report;

import java.util.Arrays;
import java.util.List;

public final class PdfChartSeries {
    public final double[] values;
    public final Object times;
    public final int[] sessionNos;

    /**
     * Both arrays and the list are kept by reference, so changing them after construction changes
     * this object's equality and hash.
     */
    public PdfChartSeries(double[] values, List times, int[] sessionNos) {
        this.values = values;
        this.times = times;
        this.sessionNos = sessionNos;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PdfChartSeries) {
            PdfChartSeries pdfChartSeries = (PdfChartSeries) obj;
            // Arrays.equals compares elements, because array equals would only match the same
            // instance; times must be non-null here or the call throws.
            return Arrays.equals(this.values, pdfChartSeries.values) && this.times.equals(pdfChartSeries.times) && Arrays.equals(this.sessionNos, pdfChartSeries.sessionNos);
        }
        return false;
    }

    public final int hashCode() {
        return Arrays.hashCode(this.sessionNos) + ((this.times.hashCode() + (Arrays.hashCode(this.values) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PdfChartSeries(values=");
        sb.append(Arrays.toString(this.values));
        sb.append(", times=");
        sb.append(this.times);
        sb.append(", sessionNos=");
        return sb.append(Arrays.toString(this.sessionNos)).append(")").toString();
    }
}
