/*
 * Routes a two-argument composable call to one of twelve settings screens. The constructor stores
 * a callback, a modifier, a changed-flags value and an action id, and invoke picks the screen by
 * that id. Every screen gets the same four values in the same order, so adding a screen needs only
 * a new case.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IndexedDispatcher implements Function2 {
    public final int actionId;
    public final Function0 callback;
    public final Modifier modifier;
    /**
     * These are the raw changed bits from the caller. invoke sets bit 0 on a copy before passing
     * it through updateChangedFlags, and the final field itself stays as given.
     */
    public final int changedFlags;

    public IndexedDispatcher(Function0 callback, Modifier modifier, int changedFlags, int actionId) {
        this.actionId = actionId;
        this.callback = callback;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Example: a stored 4 becomes 5 before updateChangedFlags runs, and a stored 5 stays 5. A
        // null or non-Integer second argument has already thrown on the line above, before any
        // screen is called.
        int flags = app.dialogs.StateFactory.updateChangedFlags(this.changedFlags | 1);
        Modifier modifier = this.modifier;
        Function0 function0 = this.callback;
        switch (this.actionId) {
            case 0:
                SettingsScreensKt.aboutScreen(flags, function0, composer, modifier);
                break;
            case 1:
                SettingsScreensKt.mailSettingsScreen(flags, function0, composer, modifier);
                break;
            case 2:
                SettingsScreensKt.diagnosticsScreen(flags, function0, composer, modifier);
                break;
            case 3:
                SettingsScreensKt.fastMailScreen(flags, function0, composer, modifier);
                break;
            case 4:
                SettingsScreensKt.cacheScreen(flags, function0, composer, modifier);
                break;
            case 5:
                SettingsScreensKt.fontScreen(flags, function0, composer, modifier);
                break;
            case 6:
                SettingsScreensKt.unitsScreen(flags, function0, composer, modifier);
                break;
            case 7:
                SettingsScreensKt.themeScreen(flags, function0, composer, modifier);
                break;
            case 8:
                SettingsScreensKt.dateTimeScreen(flags, function0, composer, modifier);
                break;
            case 9:
                SettingsScreensKt.notificationsScreen(flags, function0, composer, modifier);
                break;
            case 10:
                SettingsScreensKt.privacyScreen(flags, function0, composer, modifier);
                break;
            // Any actionId outside 0 to 10, negatives included, opens updatesScreen, so an unknown
            // id shows that screen instead of failing.
            default:
                SettingsScreensKt.updatesScreen(flags, function0, composer, modifier);
                break;
        }
        return Unit.INSTANCE;
    }
}
