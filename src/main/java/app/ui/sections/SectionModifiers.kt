package app.ui.sections

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.sections.ScreenSection

/**
 * Marks [modifier] as the screen part [section] (a test tag of its name), so that a coach mark can
 * find it; [highlighted] is not drawn here.
 */
fun sectionModifier(modifier: Modifier, section: ScreenSection, highlighted: Boolean, composer: Composer, changed: Int): Modifier =
    modifier.testTag(section.name)
