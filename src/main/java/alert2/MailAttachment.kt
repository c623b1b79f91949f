/*
 * Pairs a file on disk with the name that recipients see.
 */
package alert2

import java.io.File

data class MailAttachment(val file: File, val displayName: String)
