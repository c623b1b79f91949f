/*
 * Pairs an ok flag with an optional message key as a value object; equality, hash and text form
 * use both fields.
 */
package app.report;

import app.chart2.StringKey;

public final class SessionsExportCheck {
    public final boolean ok;
    public final StringKey messageKey;

    public SessionsExportCheck(boolean z, StringKey stringKey) {
        this.ok = z;
        this.messageKey = stringKey;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionsExportCheck)) {
            return false;
        }
        SessionsExportCheck sessionsExportCheck = (SessionsExportCheck) obj;
        // messageKey is compared by reference, so two distinct but equal key objects make the
        // checks unequal.
        return this.ok == sessionsExportCheck.ok && this.messageKey == sessionsExportCheck.messageKey;
    }

    public final int hashCode() {
        // E.g. ok=true with a null key hashes to 1231*31 + 0 = 38161.
        int hashCode = Boolean.hashCode(this.ok) * 31;
        StringKey stringKey = this.messageKey;
        return hashCode + (stringKey == null ? 0 : stringKey.hashCode());
    }

    public final String toString() {
        return "ReportSessionsExportCheck(ok=" + this.ok + ", messageKey=" + this.messageKey + ")";
    }
}
