package app.connection.effects;

import app.core2.DeviceScreens;
import app.device2.DeviceManager;
import app.datetime.Language;
import app.ui3.UiComponentsKt;
import navigation.SettingsRoute;
import kotlin.Unit;
/**
 * Kinds 0 to 3 all call DeviceSection with identical arguments. Only kind 4, which only the second
 * constructor sets, calls ActionButton.
 */
public final class DeferredAction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    /**
     * These are untyped slots whose meaning depends on kind. The names fit the device-section
     * cases, while for kind 4 viewModel holds the button colors and config holds the label string.
     */
    public final Object viewModel;
    public final Object config;
    public final Object profile;
    public final Object onChange;
    public final Object deviceType;
    public final boolean isCompact;
    public final boolean isExpanded;
    public final int flags;
    public final int changed;

    /**
     * The first constructor must get a kind from 0 to 3. Any other value reaches the default
     * branch, whose casts would fail on these device-section objects.
     */
    public DeferredAction(DeviceManager deviceManager, DeviceConfig deviceConfig, Language language, kotlin.jvm.functions.Function1 function1, SettingsRoute settingsRoute, boolean z7, boolean z8, int i7, int i8, int i9) {
        this.kind = i9;
        this.viewModel = deviceManager;
        this.config = deviceConfig;
        this.profile = language;
        this.onChange = function1;
        this.deviceType = settingsRoute;
        this.isCompact = z7;
        this.isExpanded = z8;
        this.flags = i7;
        this.changed = i8;
    }

    /**
     * Slot placement differs from the first constructor: modifier is stored in onChange and
     * clickHandler in deviceType. The default branch reads them back from the same slots.
     */
    public DeferredAction(androidx.compose.ui.graphics.painter.Painter buttonColors, String str, kotlin.jvm.functions.Function0 function0, androidx.compose.ui.Modifier modifier, boolean z7, boolean z8, androidx.compose.ui.graphics.Color clickHandler, int i7, int i8) {
        this.kind = 4;
        this.viewModel = buttonColors;
        this.config = str;
        this.profile = function0;
        this.onChange = modifier;
        this.isCompact = z7;
        this.isExpanded = z8;
        this.deviceType = clickHandler;
        this.flags = i7;
        this.changed = i8;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: {
                DeviceManager deviceManager = (DeviceManager) viewModel;
                DeviceConfig deviceConfig = (DeviceConfig) config;
                Language language = (Language) profile;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                ((Integer) b).intValue();
                // flags | 1 forces the lowest bit on, so 6 becomes 7 and 7 stays 7. changed is
                // forwarded unaltered.
                int i7 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return Unit.INSTANCE;
            }

            case 1: {
                DeviceManager deviceManager = (DeviceManager) viewModel;
                DeviceConfig deviceConfig = (DeviceConfig) config;
                Language language = (Language) profile;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                ((Integer) b).intValue();
                int i7 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return Unit.INSTANCE;
            }

            case 2: {
                DeviceManager deviceManager = (DeviceManager) viewModel;
                DeviceConfig deviceConfig = (DeviceConfig) config;
                Language language = (Language) profile;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                ((Integer) b).intValue();
                int i7 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return Unit.INSTANCE;
            }

            case 3: {
                DeviceManager deviceManager = (DeviceManager) viewModel;
                DeviceConfig deviceConfig = (DeviceConfig) config;
                Language language = (Language) profile;
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                ((Integer) b).intValue();
                int i7 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return Unit.INSTANCE;
            }

            // Reached for kind 4 and for any kind outside 0 to 3.
            default: {
                androidx.compose.ui.graphics.painter.Painter buttonColors = (androidx.compose.ui.graphics.painter.Painter) viewModel;
                String str = (String) config;
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) profile;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) onChange;
                androidx.compose.ui.graphics.Color clickHandler = (androidx.compose.ui.graphics.Color) deviceType;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) a;
                ((Integer) b).intValue();
                int i7 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                UiComponentsKt.ActionButton(buttonColors, str, function0, modifier, isCompact, isExpanded, clickHandler, composer, i7, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
