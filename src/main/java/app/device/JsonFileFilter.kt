package app.device

import java.io.File
import java.io.FileFilter

/**
 * JSON filename filter: mode 0 matches the extension exactly, other modes ignore case.
 */
class JsonFileFilter(val matchMode: Int) : FileFilter {

    /**
     * extension is the text after the last dot, so "a.JSON" passes only in modes other than 0.
     */
    override fun accept(fileCandidate: File): Boolean {
        return when (matchMode) {
            0 -> fileCandidate.extension == "json"
            else -> fileCandidate.extension.equals("json", true)
        }
    }
}
