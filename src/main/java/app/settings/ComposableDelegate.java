/*
 * Adapts a labelled on/off row into a two-argument composable lambda. invoke casts the first
 * argument to a Composer and forwards key, enabled and onChange to one of three row composables,
 * picked by variant.
 */
package app.settings;

public final class ComposableDelegate implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final String key;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onChange;

    /**
     * The trailing int is ignored and variant is fixed at 1, so instances from this constructor
     * always render showLabeledSwitch.
     */
    public ComposableDelegate(boolean enabled, String key, kotlin.jvm.functions.Function1 onChange, int i) {
        this.variant = 1;
        this.enabled = enabled;
        this.key = key;
        this.onChange = onChange;
    }

    public ComposableDelegate(String key, boolean enabled, kotlin.jvm.functions.Function1 onChange, int i, int variant) {
        this.variant = variant;
        this.key = key;
        this.enabled = enabled;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        switch (this.variant) {
            case 0:
                ColumnStats.switchRow(app.dialogs.StateFactory.updateChangedFlags(385), this.onChange, composer, this.key, this.enabled);
                break;
            case 1:
                app.ui.config.ConfigScreensKt.showLabeledSwitch(app.dialogs.StateFactory.updateChangedFlags(1), this.onChange, composer, this.key, this.enabled);
                break;
            // Any variant other than 0 or 1 falls through to NoticeBanner.
            default:
                app.channels.preview.OnlineMonitoringUi.NoticeBanner(app.dialogs.StateFactory.updateChangedFlags(385), this.onChange, composer, this.key, this.enabled);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
