/*
 * Gives the app its view of the audit journal held by AuditStore: entries newest first,
 * asynchronous logging, CSV export, a check of the hash chain, and clearing. Every access takes
 * the AuditStore lock and loads the file through initialize before it touches the state.
 */
package app.audit

import android.os.Build
import kotlinx.coroutines.launch

object AuditLog {
  /** Новые записи — сверху. */
  fun entries(): List<AuditEntry> = AuditStore.snapshot().reversed()

  @JvmStatic
  fun log(action: AuditAction, detail: String) {
    val operator = Build.USER.takeIf { it.isNotBlank() } ?: "operator"
    // Returns at once, because the entry is built and appended later on the store's IO scope, so a
    // read made straight after may not include it yet.
    AuditStore.scope.launch { synchronized(AuditStore) { AuditStore.append(AuditStore.buildEntry(action, detail, operator)) } }
  }

  fun toCsv(): String {
    val builder = StringBuilder("\uFEFFID;Время (UTC);Действие;Описание;Оператор;Целостность\n")
    for (entry in AuditStore.snapshot()) {
      builder
        .append(entry.id)
        .append(';')
        .append(AuditSerializer.timeFormatter.format(entry.timestamp))
        .append(';')
        .append(entry.action.label).append(';')
        .append(AuditStore.csvEscape(entry.detail)).append(';')
        .append(AuditStore.csvEscape(entry.operator)).append(';')
        .append(if (entry.integrityOk) "OK" else "НАРУШЕНА")
        .append('\n')
    }
    return builder.toString()
  }

  fun verifyChain(): Boolean {
    synchronized(AuditStore) {
      AuditStore.initialize()
      var prevHash = "genesis"
      // Each checksum must equal the hash of its own entry's fields and the previous stored
      // checksum, starting from genesis; all stops at the first mismatch.
      return AuditStore.entries.all { entry ->
        val ok = entry.checksum == AuditSerializer.sha256Hex(
          AuditSerializer.canonicalLine(entry.id, entry.timestamp, entry.action, entry.detail, entry.operator, prevHash)
        )
        prevHash = entry.checksum
        ok
      }
    }
  }

  /** Empties the journal: the entries, the file, and the chain, which starts again from "genesis". */
  fun clear() {
    synchronized(AuditStore) {
      AuditStore.initialize()
      AuditStore.entries.clear()
      AuditStore.nextId = 1L
      AuditStore.lastHash = "genesis"
      AuditSerializer.auditFile().delete()
    }
  }
}
