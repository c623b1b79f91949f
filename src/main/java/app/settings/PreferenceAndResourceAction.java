/*
 * Bundles many no-argument actions and value factories behind one variant code. Variants 0 to 3
 * write a display-unit preference to the default Settings store and then call
 * UnitSettings.bumpRevision. Variant 4 copies a pending update manifest into a second flow.
 * Variants 5, 6, 7 and 9 throw, 8 returns true, 10 returns null, and 11 and up build
 * DrawableResource values for icons, a fresh one on each call.
 */
package app.settings;

import com.russhwolf.settings.NoArgKt;

public final class PreferenceAndResourceAction implements kotlin.jvm.functions.Function0 {
    public final int variant;

    /**
     * No range check is done, so any value outside the listed cases reaches the default branch.
     */
    public PreferenceAndResourceAction(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The shared Unit result is returned by the preference and update variants, which run only
        // for their side effects.
        switch (this.variant) {
            case 0:
                kotlinx.coroutines.flow.MutableStateFlow mutableState = app.datetime.UnitSettings.INSTANCE.getRevisionFlow();
                app.datetime.TemperatureUnit temperatureUnit = app.datetime.TemperatureUnit.CELSIUS;
                // Variant 0 stores the text CELSIUS and variant 1 stores FAHRENHEIT under the same
                // key, so whichever was invoked last wins.
                NoArgKt.Settings().putString("displayUnits.temperature", "CELSIUS");
                // bumpRevision is called only after putString returns, so it always comes after
                // the stored value has changed.
                app.datetime.UnitSettings.INSTANCE.bumpRevision();
                return unit;
            case 1:
                kotlinx.coroutines.flow.MutableStateFlow mutableState2 = app.datetime.UnitSettings.INSTANCE.getRevisionFlow();
                app.datetime.TemperatureUnit temperatureUnit2 = app.datetime.TemperatureUnit.CELSIUS;
                NoArgKt.Settings().putString("displayUnits.temperature", "FAHRENHEIT");
                app.datetime.UnitSettings.INSTANCE.bumpRevision();
                return unit;
            case 2:
                kotlinx.coroutines.flow.MutableStateFlow mutableState3 = app.datetime.UnitSettings.INSTANCE.getRevisionFlow();
                // coerceIn clamps the decimals value to 1..2 before it is stored. Here coerceIn(1,
                // 1, 2) gives 1, so variant 2 stores one decimal place.
                NoArgKt.Settings().putInt("displayUnits.valueDecimals", app.core2.MathUtils.coerceIn(1, 1, 2));
                app.datetime.UnitSettings.INSTANCE.bumpRevision();
                return unit;
            case 3:
                kotlinx.coroutines.flow.MutableStateFlow mutableState4 = app.datetime.UnitSettings.INSTANCE.getRevisionFlow();
                // Likewise coerceIn(2, 1, 2) gives 2, so variant 3 stores two decimal places under
                // the same displayUnits.valueDecimals key.
                NoArgKt.Settings().putInt("displayUnits.valueDecimals", app.core2.MathUtils.coerceIn(2, 1, 2));
                app.datetime.UnitSettings.INSTANCE.bumpRevision();
                return unit;
            case 4:
                // Reads the current pending manifest. A null value means nothing is pending, and
                // the variant then does nothing.
                app.update.UpdateManifest updateManifest = (app.update.UpdateManifest) app.update.UpdateStatusStore.INSTANCE.getPendingFlow().getValue();
                if (updateManifest != null) {
                    kotlinx.coroutines.flow.MutableStateFlow mutableState5 = app.update.UpdateStatusStore.INSTANCE.getPlaceholderFlow();
                    mutableState5.getClass();
                    // compareAndSet(null, manifest) succeeds only while the placeholder is still
                    // null, so a manifest already placed there is kept rather than overwritten.
                    mutableState5.compareAndSet(null, updateManifest);
                }
                return unit;
            case 5:
                // Variants 5, 6, 7 and 9 raise IllegalStateException with a message naming the
                // value that was not provided, so the caller gets an error instead of a result.
                throw new IllegalStateException("LocalEcScreenTopBarSlot not provided");
            case 6:
                throw new IllegalStateException("LocalEcScreenTopBarOwnsBack not provided");
            case 7:
                throw new IllegalStateException("LocalEcHideDrawerMenu not provided");
            case 8:
                // Variant 8 yields Boolean.TRUE and variant 10 yields null, as plain values rather
                // than Unit.
                return Boolean.TRUE;
            case 9:
                throw new IllegalStateException("LocalEcTopBarRevision not provided");
            case 10:
                return null;
            case 11:
                // Each resource id "drawable:<name>" must name the same file as its path, so
                // rename both together. Garvimex_icon in case 21 is the only PNG.
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_filter", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_filter.xml"));
            case 12:
                // Each DrawableResource pairs an id of the form drawable:<name> with the item set
                // that ResourceItemSets.forPath builds for the file path.
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_fit_screen", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_fit_screen.xml"));
            case 13:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:eclerk_wordmark", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/eclerk_wordmark.xml"));
            case 14:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_fullscreen", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_fullscreen.xml"));
            case 15:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_fullscreen_exit", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_fullscreen_exit.xml"));
            case 16:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_help", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_help.xml"));
            case 17:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_info", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_info.xml"));
            case 18:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_layers", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_layers.xml"));
            case 19:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_library_books", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_library_books.xml"));
            case 20:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_light_mode", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_light_mode.xml"));
            case 21:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:Garvimex_icon", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/Garvimex_icon.png"));
            case 22:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_mail", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_mail.xml"));
            case 23:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_measurements", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_measurements.xml"));
            case 24:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_memory", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_memory.xml"));
            case 25:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_add", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_add.xml"));
            case 26:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_more_vert", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_more_vert.xml"));
            case 27:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_nav_audit", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_audit.xml"));
            case 28:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_nav_calibration", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_calibration.xml"));
            // Variant 29 and every other unlisted value, negatives included, return the
            // ic_nav_chart icon.
            default:
                return new org.jetbrains.compose.resources.DrawableResource("drawable:ic_nav_chart", app.common.ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_chart.xml"));
        }
    }
}
