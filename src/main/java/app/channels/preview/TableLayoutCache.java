/*
 * Precomputes table data from live points. prepare stores each point's time and, for each channel,
 * an array of that channel's value at every point. It also keeps the point count and the first and
 * last point indices.
 */
package app.channels.preview;

import app.device.Device;
import app.device.DeviceType;
import app.report.DerivedHygroConfig;

import java.util.ArrayList;
import java.util.List;

public final class TableLayoutCache {
    public long[] timestamps;
    public int cachedHeight;
    public int lastIndex;
    public int firstIndex;
    public List<double[]> cells;
    public int extra;

    public final void prepare(List points, List channels, Device device, DerivedHygroConfig derivedHygroConfig) {
        int size = points.size();
        DeviceType deviceType = device.getType();
        long[] times = new long[size];
        for (int i = 0; i < size; i++) {
            times[i] = ((LivePoint) points.get(i)).getTime();
        }
        this.timestamps = times;
        int channelCount = channels.size();
        // cells is indexed by channel first. With 3 points and 2 channels it holds two arrays of
        // length 3, and cells.get(1)[2] is the second channel's value at the third point.
        ArrayList<double[]> arrayList = new ArrayList<>(channelCount);
        for (int i = 0; i < channelCount; i++) {
            double[] values = new double[size];
            for (int pointIndex = 0; pointIndex < size; pointIndex++) {
                values[pointIndex] = OnlineMonitoringUi.pointValue((LivePoint) points.get(pointIndex), (OnlineDisplayChannel) channels.get(i), deviceType, derivedHygroConfig);
            }
            arrayList.add(values);
        }
        this.cells = arrayList;
        this.cachedHeight = size;
        // Needs at least one point, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        this.firstIndex = ((LivePoint) points.get(0)).getIndex();
        this.lastIndex = ((LivePoint) points.get(size - 1)).getIndex();
    }
}
