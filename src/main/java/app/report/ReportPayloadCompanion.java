/*
 * Supplies the kotlinx serializer for ReportTemplate by delegating to ReportTemplate's companion.
 */
package app.report;

import kotlinx.serialization.KSerializer;

public final class ReportPayloadCompanion {
    public final KSerializer<ReportTemplate> serializer() {
        return ReportTemplate.Companion.serializer();
    }
}
