/*
 * Checks a library file by opening it through the current session's facade, and on success stamps
 * the matching index record's last-opened time. Any exception during detection or opening counts
 * as failure.
 */
package ecl.library

import app.device2.SessionRegistry
import app.filetype.EclFileDetector
import app.filetype.EclFileType
import java.io.File

object FileValidator {

    fun verifyAndTouch(file: File, recordId: String?, fileName: String): Boolean {
        val valid = runCatching {
            val session = SessionRegistry.session
            when (EclFileDetector.detectFileType(file)) {
                EclFileType.LEGACY_ECL -> session.eclFacade.openEcl(file, fileName)
                EclFileType.ECLERK -> session.eclFacade.openEclerk(file, fileName)
                // An undetected type falls back to the extension: .eclerk opens as ECLERK and
                // anything else as legacy ECL.
                EclFileType.UNKNOWN -> {
                    if (file.extension.lowercase() == "eclerk") {
                        session.eclFacade.openEclerk(file, fileName)
                    } else {
                        session.eclFacade.openEcl(file, fileName)
                    }
                }
            }
        }.getOrDefault(false)
        // Reads and rewrites the whole index; an id matching no record still saves the index
        // unchanged.
        if (valid && recordId != null) {
            val index = LibraryManager.loadIndex()
            LibraryManager.saveIndex(
                index.copy(
                    records = index.records.map { rec ->
                        if (rec.id == recordId) {
                            rec.copy(lastOpenedAtMs = System.currentTimeMillis())
                        } else {
                            rec
                        }
                    },
                ),
            )
        }
        return valid
    }
}
