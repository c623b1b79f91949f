/*
 * Re-invokes one of two screens with captured arguments: kind 0 calls
 * SettingsPageCalls.languageScreen, and any other kind calls AppHelpers.showInstructionTour. Both
 * receive the same flags, Composer and modifier, plus the stored Function0 and Function1.
 */
package app.settings;

import app.core2.AppHelpers;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ContentBlock implements Function2 {
    public final int kind;
    public final Function0 content;
    public final Function1 contentLambda;
    public final Modifier modifier;
    public final int flags;

    /**
     * Passing the Function1 first selects kind 0; the other constructor takes the same types with
     * the Function0 first and selects kind 1.
     */
    public ContentBlock(Function1 contentLambda, Function0 content, Modifier modifier, int flags) {
        this.kind = 0;
        this.contentLambda = contentLambda;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    public ContentBlock(Function0 content, Function1 contentLambda, Modifier modifier, int flags) {
        this.kind = 1;
        this.content = content;
        this.contentLambda = contentLambda;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // Bit 0 is set on the stored flags before StateFactory.updateChangedFlags; for
                // example, flags 6 become 7.
                SettingsPageCalls.languageScreen(StateFactory.updateChangedFlags(this.flags | 1), this.content, this.contentLambda, composer, this.modifier);
                break;
            default:
                AppHelpers.showInstructionTour(StateFactory.updateChangedFlags(this.flags | 1), this.content, this.contentLambda, composer, this.modifier);
                break;
        }
        return Unit.INSTANCE;
    }
}
