/*
 * Turns a one-argument callback into a no-argument action whose id picks the fixed value handed to
 * that callback: a Language, an ExportFormat or Boolean.FALSE. Each id returns Unit except 3,
 * which builds a closed DrawerState around the callback and returns it.
 */
package app.settings;

import app.datetime.Language;
import app.report.ExportFormat;
import app.trace.AppUtils;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.DrawerValue;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsActions implements Function0 {
    public final Function1 callback;
    public final int actionId;

    public SettingsActions(int actionId, Function1 callback) {
        this.actionId = actionId;
        this.callback = callback;
    }

    /**
     * This constructor always sets the id to 3, the drawer-state case.
     */
    public SettingsActions(Function1 callback) {
        this.actionId = 3;
        DrawerValue closed = DrawerValue.Closed;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Unit unitResult = Unit.INSTANCE;
        Language language;
        switch (this.actionId) {
            // Ids 0 and 1 report an analytics event carrying the chosen language code before
            // passing the matching Language value to the callback.
            case 0:
                AppUtils.reportAnalyticsEvent("settings_language_change", MapsKt.mapOf(new Pair("language", "ru")));
                language = Language.RU;
                this.callback.invoke(language);
                return unitResult;
            case 1:
                AppUtils.reportAnalyticsEvent("settings_language_change", MapsKt.mapOf(new Pair("language", "en")));
                language = Language.EN;
                this.callback.invoke(language);
                return unitResult;
            case 2:
                this.callback.invoke(Boolean.FALSE);
                return unitResult;
            case 3:
                DrawerValue closed = DrawerValue.Closed;
                // Nothing is invoked here. The callback goes into the new DrawerState, and that
                // object is the result.
                return new DrawerState(closed, this.callback);
            case 4:
                this.callback.invoke(ExportFormat.WithCharts);
                return unitResult;
            case 5:
                this.callback.invoke(ExportFormat.Legacy);
                return unitResult;
            case 6:
                this.callback.invoke(Boolean.FALSE);
                return unitResult;
            // Ids 2 and 6 and every unlisted id, negatives included, pass Boolean.FALSE.
            default:
                this.callback.invoke(Boolean.FALSE);
                return unitResult;
        }
    }
}
