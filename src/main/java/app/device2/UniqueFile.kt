package app.device2

import java.io.File

/**
 * A file named [name] in this folder that does not exist yet: [name] itself when it is free, else
 * "base-2.ext", "base-3.ext", … (an export never overwrites an earlier one).
 */
fun File.uniqueFile(name: String): File {
    val first = File(this, name)
    if (!first.exists()) return first
    val base = name.substringBeforeLast('.')
    val ext = name.substringAfterLast('.', "")
    return generateSequence(2) { it + 1 }
        .map { n -> File(this, if (ext.isEmpty()) "$base-$n" else "$base-$n.$ext") }
        .first { !it.exists() }
}
