package app.chart2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import app.datetime.Language
import app.datetime.NavCheckpoint

/**
 * The app's string table and its one lookup. English looks in englishStrings, then defaultStrings
 * (Russian); Russian looks only in defaultStrings; a missing string shows the key name. Format
 * arguments are applied with String.format in the language's locale.
 *
 * Composable callers (lowered code) pass their composer, and the language is LocalLanguage;
 * plain callers get the stored choice (NavCheckpoint.getLanguage, setting "ui.language").
 * The other member names below are the names callers use for the same two lookups (by key, by a
 * Russian/English pair).
 */
@OptIn(InternalComposeApi::class)
object StringResources {
    @JvmField
    val LocalLanguage: ProvidableCompositionLocal<Language> = compositionLocalOf { NavCheckpoint.getLanguage() }

    @JvmField
    val defaultStrings: Map<StringKey, String> = StringKey.entries.associateWith { it.ru }

    @JvmField
    val englishStrings: Map<StringKey, String> = StringKey.entries.associateWith { it.en }

    /** The lookup by key. */
    @JvmStatic
    fun localized(language: Language, key: StringKey, vararg args: Any?): String {
        val template = (if (language == Language.EN) englishStrings[key] else null)
            ?: defaultStrings[key]
            ?: key.name
        return if (args.isEmpty()) template else String.format(language.toLocale(), template, *args)
    }

    /** The lookup by a Russian/English pair. */
    @JvmStatic
    fun pick(language: Language, ru: String, en: String): String = if (language == Language.EN) en else ru

    private fun language(composer: Composer): Language = composer.consume(LocalLanguage)

    // By key, from lowered composables: (key, args, composer).
    @JvmStatic fun get(key: StringKey, args: Array<out Any?>, composer: Composer): String = localized(language(composer), key, *args)
    @JvmStatic fun string(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun text(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun getString(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun getText(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun stringResource(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun resolve(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun resource(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun format(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun translated(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)
    @JvmStatic fun localized(key: StringKey, args: Array<out Any?>, composer: Composer): String = get(key, args, composer)

    // By a Russian/English pair, from lowered composables: (ru, en, composer).
    @JvmStatic fun localized(ru: String, en: String, composer: Composer): String = pick(language(composer), ru, en)
    @JvmStatic fun pick(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun t(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun literal(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun byLanguage(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun localizedString(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun stringOrDefault(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun stringResource(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun text(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)
    @JvmStatic fun get(ru: String, en: String, composer: Composer): String = localized(ru, en, composer)

    // By key, outside composition: the stored language.
    @JvmStatic fun get(key: StringKey, vararg args: Any?): String = localized(NavCheckpoint.getLanguage(), key, *args)
    @JvmStatic fun string(key: StringKey, vararg args: Any?): String = get(key, *args)
    @JvmStatic fun text(key: StringKey, vararg args: Any?): String = get(key, *args)
    @JvmStatic fun getText(key: StringKey, vararg args: Any?): String = get(key, *args)
    @JvmStatic fun resolve(key: StringKey, vararg args: Any?): String = get(key, *args)
    @JvmStatic fun localized(key: StringKey, args: Array<out Any?>): String = get(key, *args)
    @JvmStatic fun format(key: StringKey, args: Array<out Any?>): String = get(key, *args)

    // By a Russian/English pair, outside composition.
    @JvmStatic fun localized(ru: String, en: String): String = pick(NavCheckpoint.getLanguage(), ru, en)
    @JvmStatic fun pick(ru: String, en: String): String = localized(ru, en)
    @JvmStatic fun get(ru: String, en: String): String = localized(ru, en)
    @JvmStatic fun tr(ru: String, en: String): String = localized(ru, en)
}

/** Readable composables: the lookup by key in the current LocalLanguage. */
@Composable
fun localizedString(key: StringKey, vararg args: Any?): String = StringResources.get(key, args, currentComposer)

/** Readable composables: the Russian/English pair in the current LocalLanguage. */
@Composable
fun localized(ru: String, en: String): String = StringResources.localized(ru, en, currentComposer)

/** Readable composables: `StringKey.X.asString(args)`, the lookup by key in the current LocalLanguage. */
@Composable
fun StringKey.asString(vararg args: Any?): String = StringResources.get(this, args, currentComposer)
