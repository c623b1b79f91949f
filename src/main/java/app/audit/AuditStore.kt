package app.audit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

/**
 * Хранилище журнала аудита. Состояние меняется только под блокировкой [AuditStore];
 * первый вызов [initialize] читает файл целиком.
 */
object AuditStore {
  /**
   * SupervisorJob keeps one failed write from cancelling later ones.
   */
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  val entries = ArrayList<AuditEntry>()
  var nextId = 1L
  var lastHash = "genesis"
  var loaded = false
  private var loading = false

  fun buildEntry(action: AuditAction, detail: String, operator: String): AuditEntry {
    synchronized(this) {
      initialize()
      // The entry takes the next id and chains to the last written hash; append advances both.
      return AuditSerializer.create(nextId, action, detail, operator, lastHash)
    }
  }

  fun append(entry: AuditEntry) {
    synchronized(this) {
      initialize()
      // Written under the same lock, so file lines follow the list order. The id and hash advance
      // only once the line is written, so a failed write leaves the chain at the last written entry.
      AuditSerializer.auditFile().appendText(AuditSerializer.toJsonLine(entry) + "\n")
      entries.add(entry)
      nextId = entry.id + 1
      lastHash = entry.checksum
    }
  }

  fun snapshot(): List<AuditEntry> {
    synchronized(this) {
      initialize()
      return entries.toList()
    }
  }

  fun csvEscape(s: String): String {
    // Example: a"b;c becomes "a""b;c" (quoted, inner quote doubled).
    if (!s.contains(';') && !s.contains('"') && !s.contains('\n')) return s
    return "\"" + s.replace("\"", "\"\"") + "\""
  }

  fun initialize() {
    synchronized(this) {
      if (loaded) return
      // Set before reading: the lock is reentrant, so nested calls from parsing return at once,
      // and a failed read is not retried.
      loaded = true
      loading = true
      val file = AuditSerializer.auditFile()
      if (!file.exists()) return
      var prevHash = "genesis"
      file.forEachLine(Charsets.UTF_8) { line ->
        if (line.isBlank()) return@forEachLine
        // Unparseable lines are skipped. Lines with a wrong checksum are kept with integrityOk
        // false.
        val entry = AuditSerializer.parseLine(line, prevHash) ?: return@forEachLine
        entries.add(entry)
        nextId = entry.id + 1
        lastHash = entry.checksum
        // The chain follows stored checksums, so one altered line flags only itself.
        prevHash = entry.checksum
      }
    }
  }

  /** Восстанавливает только следующий id и последний хэш, не заполняя [entries]. */
  @Throws(IOException::class)
  fun readFile() {
    synchronized(this) {
      // Does nothing once initialize or readFile has run.
      if (loading) return
      loading = true
      val file = AuditSerializer.auditFile()
      if (!file.exists()) return
      var prevHash = "genesis"
      BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { reader ->
        for (line in reader.lineSequence()) {
          if (line.isBlank()) continue
          val entry = AuditSerializer.parseLine(line, prevHash) ?: continue
          nextId = entry.id + 1
          prevHash = entry.checksum
          lastHash = prevHash
        }
      }
    }
  }
}
