package app.coachmark2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.wizard.WizardStep;

/**
 * Lowered Kotlin callers' door to {@code Modifier.withTooltip} (Tooltip.kt): {@code TooltipKt.withTooltip(modifier,
 * step, isKeyboardOpen, composer, changed)}, the default mask left empty.
 */
public final class TooltipAnchors {
    private TooltipAnchors() {
    }

    public static Modifier withTooltip(Modifier modifier, WizardStep step, boolean isKeyboardOpen, Composer composer, int changed) {
        return TooltipKt.withTooltip(modifier, step, isKeyboardOpen, composer, changed, 0);
    }
}
