package app.changelog

/** What a changelog entry tells of; SharedUtils.ChangelogCard colours the title by it (in this order). */
enum class ChangeKind { ADDED, CHANGED, FIXED, OTHER }

/** One release's entry of the changelog, in Russian and English. */
data class ChangelogEntry(
    val kind: ChangeKind,
    val titleRu: String,
    val titleEn: String,
    val itemsRu: List<String>,
    val itemsEn: List<String>,
    val link: String? = null,
)

object Changelog {
    /** The web address an entry's link opens (shown as its label), or null when it is not one. */
    fun linkLabel(link: String): String? =
        link.trim().takeIf { it.startsWith("https://") || it.startsWith("http://") }
}
