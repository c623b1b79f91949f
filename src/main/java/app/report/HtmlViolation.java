/*
 * Immutable value holder for one timestamp with its value list and derived value list; equality,
 * hashing and text form cover exactly these three fields.
 */
package app.report;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public final class HtmlViolation {
    public final ArrayList derivedVals;
    public final Instant time;
    public final List vals;

    public HtmlViolation(Instant instant, List list, ArrayList arrayList) {
        this.time = instant;
        this.vals = list;
        this.derivedVals = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HtmlViolation)) {
            return false;
        }
        HtmlViolation htmlViolation = (HtmlViolation) obj;
        return this.time.equals(htmlViolation.time) && this.vals.equals(htmlViolation.vals) && this.derivedVals.equals(htmlViolation.derivedVals);
    }

    /**
     * Hash is (time*31 + vals)*31 + derivedVals, matching equals; all three fields must be
     * non-null, or equals and hashCode throw.
     */
    public final int hashCode() {
        return this.derivedVals.hashCode() + ((this.vals.hashCode() + (this.time.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "HtmlVio(time=" + this.time + ", vals=" + this.vals + ", derivedVals=" + this.derivedVals + ")";
    }
}
