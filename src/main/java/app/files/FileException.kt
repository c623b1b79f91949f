/*
 * IOException whose message joins a file, an optional second file and a reason.
 */
package app.files

import java.io.File
import java.io.IOException

open class FileException(message: String) : IOException(message) {

    constructor(file: File, other: File?, reason: String) : this("$file${" -> $other".takeIf { other != null }.orEmpty()}: $reason")

}
