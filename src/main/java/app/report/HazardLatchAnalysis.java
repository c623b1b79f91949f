/*
 * Holds the outcome of a hazard latch check as eight immutable fields and gives it value
 * semantics. equals, hashCode and toString all cover the same eight fields in declaration order,
 * so two analyses with equal fields compare equal, hash alike and print alike.
 */
package app.report;

import hashing.HashCombiner;

public final class HazardLatchAnalysis {
    public final boolean latchLo;
    public final boolean latchHi;
    public final int lastSessionIndex;
    public final int lastSessionCatalogNumber;
    public final int totalViolationPoints;
    public final long totalViolationSec;
    public final boolean archiveShowsViolations;
    /**
     * Stored as passed; the constructor does not derive it from latchLo, latchHi or
     * archiveShowsViolations, so callers keep those values consistent.
     */
    public final boolean latchWithoutArchiveViolations;

    public HazardLatchAnalysis(boolean latchLo, boolean latchHi, int lastSessionIndex, int lastSessionCatalogNumber, int totalViolationPoints, long totalViolationSec, boolean archiveShowsViolations, boolean latchWithoutArchiveViolations) {
        this.latchLo = latchLo;
        this.latchHi = latchHi;
        this.lastSessionIndex = lastSessionIndex;
        this.lastSessionCatalogNumber = lastSessionCatalogNumber;
        this.totalViolationPoints = totalViolationPoints;
        this.totalViolationSec = totalViolationSec;
        this.archiveShowsViolations = archiveShowsViolations;
        this.latchWithoutArchiveViolations = latchWithoutArchiveViolations;
    }

    /**
     * Compares the fields one by one in declaration order and returns false at the first mismatch;
     * all fields are primitives, so == is exact, and totalViolationSec is compared as a long.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HazardLatchAnalysis)) {
            return false;
        }
        HazardLatchAnalysis hazardLatchAnalysis = (HazardLatchAnalysis) obj;
        if (this.latchLo != hazardLatchAnalysis.latchLo) {
            return false;
        }
        if (this.latchHi != hazardLatchAnalysis.latchHi) {
            return false;
        }
        if (this.lastSessionIndex != hazardLatchAnalysis.lastSessionIndex) {
            return false;
        }
        if (this.lastSessionCatalogNumber != hazardLatchAnalysis.lastSessionCatalogNumber) {
            return false;
        }
        if (this.totalViolationPoints != hazardLatchAnalysis.totalViolationPoints) {
            return false;
        }
        if (this.totalViolationSec != hazardLatchAnalysis.totalViolationSec) {
            return false;
        }
        if (this.archiveShowsViolations != hazardLatchAnalysis.archiveShowsViolations) {
            return false;
        }
        return this.latchWithoutArchiveViolations == hazardLatchAnalysis.latchWithoutArchiveViolations;
    }

    /**
     * Starts from latchLo's hash times 31 and folds in latchHi, lastSessionIndex,
     * lastSessionCatalogNumber, totalViolationPoints, totalViolationSec and archiveShowsViolations
     * with multiplier 31. It then adds the hash of latchWithoutArchiveViolations. Any change here
     * must keep the same field set as equals.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.latchWithoutArchiveViolations) + HashCombiner.mixBoolean(HashCombiner.mixLong(HashCombiner.mixInt(this.totalViolationPoints, HashCombiner.mixInt(this.lastSessionCatalogNumber, HashCombiner.mixInt(this.lastSessionIndex, HashCombiner.mixBoolean(Boolean.hashCode(this.latchLo) * 31, 31, this.latchHi), 31), 31), 31), this.totalViolationSec, 31), 31, this.archiveShowsViolations);
    }

    /**
     * Produces text like HazardLatchAnalysis(latchLo=false, latchHi=true, lastSessionIndex=3,
     * ...), with each field written as name=value in declaration order.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("HazardLatchAnalysis(latchLo=");
        sb.append(this.latchLo);
        sb.append(", latchHi=");
        sb.append(this.latchHi);
        sb.append(", lastSessionIndex=");
        sb.append(this.lastSessionIndex);
        sb.append(", lastSessionCatalogNumber=");
        sb.append(this.lastSessionCatalogNumber);
        sb.append(", totalViolationPoints=");
        sb.append(this.totalViolationPoints);
        sb.append(", totalViolationSec=");
        sb.append(this.totalViolationSec);
        sb.append(", archiveShowsViolations=");
        sb.append(this.archiveShowsViolations);
        sb.append(", latchWithoutArchiveViolations=");
        return sb.append(this.latchWithoutArchiveViolations).append(")").toString();
    }
}
