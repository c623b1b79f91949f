/*
 * Packs the arguments of a composable call into fields so the call can be replayed later through
 * the two-argument invoke, with kind choosing the target. Kinds 0 to 3 come from the first
 * constructor, and each of them reruns DeviceScreens.DeviceSection with the same field mapping.
 * Any other kind, including the 4 set by the second constructor, reruns
 * UiComponentsKt.ActionButton. The generic Object fields mean different things depending on which
 * constructor filled them, so the casts in invoke hold only when kind matches that constructor.
 */
package app.connection.effects;

import app.core2.DeviceScreens;
import app.device2.DeviceManager;
import app.datetime.Language;
import app.ui3.UiComponentsKt;
import navigation.SettingsRoute;
import K5.G_2;

public final class DeferredAction implements Y5.e_2 {
    /**
     * Selects the branch in invoke: 0 to 3 call DeviceSection, and every other value falls to the
     * ActionButton branch.
     */
    public final int kind;
    /**
     * Holds a DeviceManager for kinds 0 to 3 or a z0.b_2 for the ActionButton kind; config,
     * profile, onChange and deviceType are shared between the two uses in the same way.
     */
    public final Object viewModel;
    public final Object config;
    public final Object profile;
    public final Object onChange;
    public final Object deviceType;
    public final boolean isCompact;
    public final boolean isExpanded;
    /**
     * flags is ORed with 1 before it is passed on, so the value handed to Z.i_2.O always has its
     * low bit set; changed is passed through as it is.
     */
    public final int flags;
    public final int changed;

    /**
     * The last parameter becomes kind, while i7 and i8 become flags and changed, so the argument
     * order here differs from the field order.
     */
    public DeferredAction(DeviceManager deviceManager, DeviceConfig deviceConfig, Language language, Y5.c_2 function1, SettingsRoute settingsRoute, boolean z7, boolean z8, int i7, int i8, int i9) {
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
     * Always sets kind 4, which invoke handles in its default branch; here deviceType receives the
     * click handler, and onChange holds the modifier.
     */
    public DeferredAction(z0.b_2 buttonColors, String str, Y5.a_2 function0, n0.r_2 modifier, boolean z7, boolean z8, u0.s_2 clickHandler, int i7, int i8) {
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
                Y5.c_2 function1 = (Y5.c_2) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                Z.s_2 composer = (Z.s_2) a;
                ((Integer) b).intValue();
                // Example: flags 6 becomes 7 before the call, and flags 7 stays 7.
                int i7 = Z.i_2.O(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return G_2.a;
            }

            case 1: {
                DeviceManager deviceManager = (DeviceManager) viewModel;
                DeviceConfig deviceConfig = (DeviceConfig) config;
                Language language = (Language) profile;
                Y5.c_2 function1 = (Y5.c_2) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                Z.s_2 composer = (Z.s_2) a;
                ((Integer) b).intValue();
                int i7 = Z.i_2.O(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return G_2.a;
            }

            case 2: {
                DeviceManager deviceManager = (DeviceManager) viewModel;
                DeviceConfig deviceConfig = (DeviceConfig) config;
                Language language = (Language) profile;
                Y5.c_2 function1 = (Y5.c_2) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                Z.s_2 composer = (Z.s_2) a;
                ((Integer) b).intValue();
                int i7 = Z.i_2.O(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return G_2.a;
            }

            case 3: {
                DeviceManager deviceManager = (DeviceManager) viewModel;
                DeviceConfig deviceConfig = (DeviceConfig) config;
                Language language = (Language) profile;
                Y5.c_2 function1 = (Y5.c_2) onChange;
                SettingsRoute settingsRoute = (SettingsRoute) deviceType;
                Z.s_2 composer = (Z.s_2) a;
                ((Integer) b).intValue();
                int i7 = Z.i_2.O(flags | 1);
                DeviceScreens.DeviceSection(deviceManager, deviceConfig, language, function1, settingsRoute, isCompact, isExpanded, composer, i7, changed);
                return G_2.a;
            }

            // Reached for kind 4 and for any kind above 3, so an instance from the first
            // constructor with kind 4 or more would fail here on the z0.b_2 cast.
            default: {
                z0.b_2 buttonColors = (z0.b_2) viewModel;
                String str = (String) config;
                Y5.a_2 function0 = (Y5.a_2) profile;
                n0.r_2 modifier = (n0.r_2) onChange;
                u0.s_2 clickHandler = (u0.s_2) deviceType;
                Z.s_2 composer = (Z.s_2) a;
                ((Integer) b).intValue();
                int i7 = Z.i_2.O(flags | 1);
                UiComponentsKt.ActionButton(buttonColors, str, function0, modifier, isCompact, isExpanded, clickHandler, composer, i7, changed);
                return G_2.a;
            }
        }
    }
}
