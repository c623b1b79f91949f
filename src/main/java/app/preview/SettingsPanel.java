/*
 * Composable lambda that renders ReportScreens.ViolationThresholdsSection from thirteen values
 * captured at construction. They are a DeviceType, two lists, a Language, a content lambda, two
 * strings, three booleans and three no-argument callbacks. The incoming changed flags are only
 * null-checked, and the section always receives StateFactory.updateChangedFlags(1); this wrapper
 * never calls skipToGroupEnd itself.
 */
package app.preview;

import java.util.List;

import app.datetime.Language;
import app.device.DeviceType;
import app.dialogs.Composer;
import app.dialogs.StateFactory;
import app.functions.Function0;
import app.functions.Function2;
import app.util.Unit;

public final class SettingsPanel implements Function2 {
    public final DeviceType settings;
    public final List items;
    public final Language language;
    public final List options;
    public final Function2 content;
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final boolean checked;
    public final boolean visible;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onDismiss;

    public SettingsPanel(DeviceType settings, List items, Language language, List options, Function2 content,
                         boolean enabled, String title, String subtitle, boolean checked, boolean visible,
                         Function0 onConfirm, Function0 onCancel, Function0 onDismiss, int unused) {
        this.settings = settings;
        this.items = items;
        this.language = language;
        this.options = options;
        this.content = content;
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.visible = visible;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ((Integer) o2).getClass();
        int changedFlags = StateFactory.updateChangedFlags(1);
        // Arguments go in field-declaration order, followed by the composer and the computed
        // flags, so reordering them here would change which parameter each value fills.
        ReportScreens.ViolationThresholdsSection(this.settings, this.items, this.language, this.options,
                this.content, this.enabled, this.title, this.subtitle, this.checked, this.visible,
                this.onConfirm, this.onCancel, this.onDismiss, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
