package app.settings;

public final class ComposableDelegate implements Y5.e_2 {
    public final int variant;
    public final String key;
    public final boolean enabled;
    public final Y5.c_2 onChange;

    /**
     * i is ignored, and variant is always 1, so this constructor always yields showLabeledSwitch.
     */
    public ComposableDelegate(boolean enabled, String key, Y5.c_2 onChange, int i) {
        this.variant = 1;
        this.enabled = enabled;
        this.key = key;
        this.onChange = onChange;
    }

    /**
     * i is ignored. Variant 0 gives switchRow, 1 gives showLabeledSwitch, and anything else gives
     * NoticeBanner.
     */
    public ComposableDelegate(String key, boolean enabled, Y5.c_2 onChange, int i, int variant) {
        this.variant = variant;
        this.key = key;
        this.enabled = enabled;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.s_2 composer = (Z.s_2) obj;
        ((Number) obj2).intValue();
        switch (this.variant) {
            case 0:
                ColumnStats.switchRow(Z.i_2.O(385), this.onChange, composer, this.key, this.enabled);
                break;
            case 1:
                app.ui.config.ConfigScreensKt.showLabeledSwitch(Z.i_2.O(1), this.onChange, composer, this.key, this.enabled);
                break;
            default:
                app.channels.preview.OnlineMonitoringUi.NoticeBanner(Z.i_2.O(385), this.onChange, composer, this.key, this.enabled);
                break;
        }
        return K5.G_2.a;
    }
}
