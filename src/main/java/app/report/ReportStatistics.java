/*
 * Bundles per-channel statistics with a row count, a period and device labels for a report, and
 * gives it value semantics over all seven fields. equals and hashCode cover the same fields, so
 * instances can serve as map keys as long as channelStats is not changed afterwards.
 */
package app.report;

import hashing.HashCombiner;
import java.util.ArrayList;
import java.util.List;
import strings.HashUtil;

public final class ReportStatistics {
    public final ArrayList<ChannelStats> channelStats;
    public final int totalRows;
    public final int periodSec;
    public final String deviceTypeTitle;
    public final String serialNumber;
    public final String deviceName;
    public final boolean hasHazard;

    public ReportStatistics(ArrayList<ChannelStats> channelStats, int totalRows, int periodSec, String deviceTypeTitle, String serialNumber, String deviceName, boolean hasHazard) {
        this.channelStats = channelStats;
        this.totalRows = totalRows;
        this.periodSec = periodSec;
        this.deviceTypeTitle = deviceTypeTitle;
        this.serialNumber = serialNumber;
        this.deviceName = deviceName;
        this.hasHazard = hasHazard;
    }

    /**
     * Returns the stored ArrayList itself, typed as List, so a caller that changes it also changes
     * this object's equality and hash.
     */
    public final List<ChannelStats> getChannelStats() {
        return this.channelStats;
    }

    public final boolean getHasHazard() {
        return this.hasHazard;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReportStatistics)) {
            return false;
        }
        ReportStatistics reportStatistics = (ReportStatistics) obj;
        // The three strings are dereferenced on this side, so a null deviceTypeTitle, serialNumber
        // or deviceName in this object throws NullPointerException; the list comparison is element
        // by element.
        return this.channelStats.equals(reportStatistics.channelStats) && this.totalRows == reportStatistics.totalRows && this.periodSec == reportStatistics.periodSec && this.deviceTypeTitle.equals(reportStatistics.deviceTypeTitle) && this.serialNumber.equals(reportStatistics.serialNumber) && this.deviceName.equals(reportStatistics.deviceName) && this.hasHazard == reportStatistics.hasHazard;
    }

    public final int hashCode() {
        // Starts from channelStats' hash times 31 and folds in totalRows, periodSec and the three
        // strings in that order with multiplier 31. It then adds hasHazard's hash.
        return Boolean.hashCode(this.hasHazard) + HashUtil.mixString(HashUtil.mixString(HashUtil.mixString(HashCombiner.mixInt(this.periodSec, HashCombiner.mixInt(this.totalRows, this.channelStats.hashCode() * 31, 31), 31), 31, this.deviceTypeTitle), 31, this.serialNumber), 31, this.deviceName);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ReportStatistics(channelStats=");
        sb.append(this.channelStats);
        sb.append(", totalRows=");
        sb.append(this.totalRows);
        sb.append(", periodSec=");
        sb.append(this.periodSec);
        sb.append(", deviceTypeTitle=");
        sb.append(this.deviceTypeTitle);
        sb.append(", serialNumber=");
        sb.append(this.serialNumber);
        sb.append(", deviceName=");
        sb.append(this.deviceName);
        sb.append(", hasHazard=");
        return sb.append(this.hasHazard).append(")").toString();
    }
}
