package app.core2

import app.datetime.Language

/** The English text for [Language.EN], else the Russian one (UiHelpers.pickByLanguage as an extension). */
fun Language.pickByLanguage(ruText: String, enText: String): String = UiHelpers.pickByLanguage(this, ruText, enText)
