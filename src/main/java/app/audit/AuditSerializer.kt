/*
 * Converts audit entries to and from single JSON lines in audit.jsonl and computes their chained
 * SHA-256 checksums. Both create and parseLine hash canonicalLine together with the previous
 * checksum, so each checksum depends on every earlier entry. parseLine marks an entry whose stored
 * checksum differs from the recomputed one instead of dropping it, and its jsonField reader relies
 * on the escaping that toJsonLine applies.
 */
package app.audit

import com.russhwolf.settings.Settings
import java.io.File
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object AuditSerializer {
  val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC)

  fun auditFile(): File {
    val settings = Settings()
    val rootPath = settings.getString("storage.rootDir", "").trim()
    // A blank storage.rootDir setting falls back to eclerk-data under the user's home directory,
    // and the folder is created when it is missing.
    val root = File(rootPath.ifBlank { File(System.getProperty("user.home"), "eclerk-data").absolutePath })
    if (!root.exists()) root.mkdirs()
    return File(root, "audit.jsonl")
  }

  fun create(id: Long, action: AuditAction, detail: String, operator: String, prevHash: String): AuditEntry {
    val timestamp = Instant.now()
    return AuditEntry(
      id = id,
      timestamp = timestamp,
      action = action,
      detail = detail,
      operator = operator,
      checksum = sha256Hex(canonicalLine(id, timestamp, action, detail, operator, prevHash)),
      integrityOk = true,
    )
  }

  fun canonicalLine(id: Long, timestamp: Instant, action: AuditAction, detail: String, operator: String, prevHash: String): String =
    "$id|${timeFormatter.format(timestamp)}|${action.name}|$detail|$operator|$prevHash"

  fun sha256Hex(input: String): String {
    val digest = MessageDigest.getInstance("SHA-256")
    // Each digest byte becomes two lowercase hex digits, which gives a 64-character string.
    return digest.digest(input.toByteArray(Charsets.UTF_8)).joinToString("") { byte -> "%02x".format(byte) }
  }

  fun toJsonLine(entry: AuditEntry): String =
    "{\"id\":${entry.id}," +
      "\"ts\":\"${timeFormatter.format(entry.timestamp)}\"," +
      "\"action\":\"${entry.action.name}\"," +
      "\"detail\":\"${jsonEscape(entry.detail)}\"," +
      "\"operator\":\"${jsonEscape(entry.operator)}\"," +
      "\"checksum\":\"${entry.checksum}\"}"

  fun parseLine(line: String, prevHash: String): AuditEntry? =
    runCatching {
      // id записывается первым полем и без кавычек.
      val idStart = line.indexOf("\"id\":") + 5
      // Because id is written first, the first comma in the line ends its value.
      val idEnd = line.indexOfFirst { it == ',' || it == '}' }
      val id = line.substring(idStart, if (idEnd == -1) line.length else idEnd).trim().toLong()
      val ts = Instant.from(timeFormatter.parse(jsonField(line, "ts")))
      val action = AuditAction.valueOf(jsonField(line, "action"))
      val detail = jsonField(line, "detail")
      val operator = jsonField(line, "operator")
      val checksum = jsonField(line, "checksum")
      val expected = sha256Hex(canonicalLine(id, ts, action, detail, operator, prevHash))
      AuditEntry(id, ts, action, detail, operator, checksum, checksum == expected)
    }.getOrNull()

  fun jsonField(line: String, field: String): String {
    val key = "\"$field\":\""
    val start = line.indexOf(key) + key.length
    // Конец значения — первая неэкранированная кавычка.
    var end = start
    // A backslash skips the character after it, so an escaped quote inside the value does not end
    // the value.
    while (line[end] != '"') end += if (line[end] == '\\') 2 else 1
    return jsonUnescape(line.substring(start, end))
  }

  private fun jsonUnescape(s: String): String {
    val sb = StringBuilder()
    var i = 0
    while (i < s.length) {
      val c = s[i]
      if (c == '\\' && i + 1 < s.length) {
        val next = s[i + 1]
        // Only backslash-n turns back into a newline; for any other escape the following character
        // is kept, which undoes the escaped quotes and backslashes.
        sb.append(if (next == 'n') '\n' else next)
        i += 2
      } else {
        sb.append(c)
        i++
      }
    }
    return sb.toString()
  }

  /**
   * Backslashes are doubled first, so the backslashes added later for quotes and newlines are not
   * doubled again.
   */
  fun jsonEscape(s: String): String = s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
}
