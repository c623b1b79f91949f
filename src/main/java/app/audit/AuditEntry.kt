package app.audit

import java.time.Instant

/** Запись журнала аудита. [integrityOk] — совпала ли контрольная сумма с пересчитанной при чтении. */
data class AuditEntry(
    val id: Long,
    val timestamp: Instant,
    val action: AuditAction,
    val detail: String,
    val operator: String,
    val checksum: String,
    val integrityOk: Boolean,
)
