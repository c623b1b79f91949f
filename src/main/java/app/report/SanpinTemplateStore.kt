/*
 * Stores custom threshold templates as one JSON file each in a sanpin folder under the templates
 * directory, keyed by a file id that callers may prefix with "custom:". saveTemplate encodes the
 * bounds and a display name. getTemplateInfo decodes one file into a SanpinThresholdTemplate with
 * Russian and English summaries, and listTemplates scans every .json file. All reads go through
 * loadTemplate, so a file that fails to decode is treated as absent.
 */
package app.report

import app.chart2.ChartScreen
import app.datetime.Language
import app.report.StoredSanpinCustomTemplate as StoredSanpinTemplate
import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern
import kotlinx.serialization.json.Json

object SanpinTemplateStore {
   /**
    * Ignoring unknown keys lets files that carry extra fields still decode.
    */
   private val json: Json = Json { ignoreUnknownKeys = true }

   fun saveTemplate(bounds: SanpinCustomTemplateBounds, displayName: String, fileId: String): String {
      // Example: fileId "custom: " strips to blank, so the name comes from
      // sanitizeFileName(displayName); an existing file with that name is overwritten.
      var name = fileId.removePrefix("custom:").trim()
      if (name.isBlank()) {
         name = sanitizeFileName(displayName)
      }

      val template = StoredSanpinTemplate(
         displayName.trim(),
         bounds.tempLoC,
         bounds.tempHiC,
         bounds.wetnessLoPct,
         bounds.wetnessHiPct,
         bounds.pressureLo,
         bounds.pressureHi
      )
      val file = File(templateDir(), name + ".json")
      file.writeText(json.encodeToString(StoredSanpinTemplate.serializer(), template))
      // The bare name is returned, without the prefix or the extension.
      return name
   }

   fun getTemplateInfo(fileId: String): SanpinThresholdTemplate? {
      val id = fileId.removePrefix("custom:").trim()
      val file = findTemplateFile(id)
      if (file == null) {
         return null
      } else {
         val template = loadTemplate(file)
         if (template == null) {
            return null
         } else {
            // A blank summary leaves just the bare label in the description.
            val ru = summarize(template, Language.RU)
            val en = summarize(template, Language.EN)
            val name = template.name
            return SanpinThresholdTemplate(
               "custom:" + id.removePrefix("custom:").trim(),
               name,
               name,
               if (ru.isNotBlank()) "Пользовательский шаблон: " + ru else "Пользовательский шаблон",
               if (en.isNotBlank()) "Custom template: " + en else "Custom template",
               template.tempLoC,
               template.tempHiC,
               template.wetnessLoPct,
               template.wetnessHiPct,
               template.pressureLo,
               template.pressureHi
            )
         }
      }
   }

   fun listTemplates(): List<SanpinCustomTemplateMeta> {
      // listFiles returns null when the folder cannot be listed, which gives an empty list.
      val dirFiles = templateDir().listFiles(FileFilter { it.isFile && it.name.endsWith(".json") })
      if (dirFiles == null) {
         return emptyList()
      } else {
         val result = ArrayList<SanpinCustomTemplateMeta>()

         for (file in dirFiles) {
            val template = loadTemplate(file)
            val meta = if (template == null)
               null
            else
               SanpinCustomTemplateMeta(
                  file.nameWithoutExtension, if (template.name.isBlank()) file.nameWithoutExtension else template.name
               )
            if (meta != null) {
               result.add(meta)
            }
         }

         return result.sortedBy { it.name }
      }
   }

   private fun summarize(template: StoredSanpinTemplate, language: Language): String {
      // A throwaway template with an empty id and empty descriptions exists only to reuse
      // ChartRenderer's labelled formatting, whose parts are joined with "; ".
      val labeled = ChartRenderer.formatLabeledValues(
         SanpinThresholdTemplate(
            "",
            template.name,
            template.name,
            "",
            "",
            template.tempLoC,
            template.tempHiC,
            template.wetnessLoPct,
            template.wetnessHiPct,
            template.pressureLo,
            template.pressureHi
         ),
         language
      )
      return labeled.joinToString("; ")
   }

   fun sanitizeFileName(name: String): String {
      val cleaned = name.trim()
      // Each of \ / : * ? " < > | becomes an underscore before the result is cut to 64 characters;
      // for example "a/b:c" gives "a_b_c". Because the replacement keeps the length, the fallback
      // name is used only for blank input.
      val sanitized = Pattern.compile("[\\\\/:*?\"<>|]").matcher(cleaned).replaceAll("_")
      var limited = sanitized.take(64)
      if (limited.length == 0) {
         limited = "sanpin_" + System.currentTimeMillis()
      }

      return limited
   }

   private fun templateDir(): File {
      val dir = File(ChartScreen.getTemplatesDirectory(), "sanpin")
      if (!dir.exists()) {
         dir.mkdirs()
      }

      return dir
   }

   private fun findTemplateFile(id: String): File? {
      val name = id.trim()
      if (name.isBlank()) {
         return null
      } else {
         val file = File(templateDir(), name + ".json")
         return if (file.isFile) file else null
      }
   }

   // Unreadable or malformed files are skipped.
   private fun loadTemplate(file: File): StoredSanpinTemplate? {
      return runCatching {
         val text = file.readText()
         json.decodeFromString(StoredSanpinTemplate.serializer(), text)
      }.getOrNull()
   }
}
