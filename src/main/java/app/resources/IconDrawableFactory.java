/*
 * Maps an integer index to one DrawableResource from the bundled drawable folder, working as a
 * no-argument function that DrawableResources passes to FeedbackHelper.createLazyState. The
 * constructor only records the index. Each invoke call runs the switch and constructs a new
 * DrawableResource, pairing an id with the item set that ResourceItemSets.forPath builds from the
 * file path. Indexes 0 to 28 each have their own branch, and every other value, negatives
 * included, falls to the default.
 */
package app.resources;

import app.common.ResourceItemSets;

import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.DrawableResource;

/**
 * Implements the raw Function0, so invoke returns Object and callers must cast the result, as the
 * DrawableResources getters do.
 */
public final class IconDrawableFactory implements Function0 {

    /**
     * Selects the switch branch; it is fixed at construction, so repeated invoke calls always
     * build a resource with the same id and path.
     */
    public final int index;

    /**
     * Accepts any int without a range check; an out-of-range value is not rejected here but is
     * resolved by the default branch of invoke.
     */
    public IconDrawableFactory(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // No branch caches its result: every call constructs new DrawableResource and item-set
        // objects, so sharing one instance depends on the caller keeping the result.
        switch (this.index) {
            case 0:
                // In every branch the id is drawable: followed by the file name without its
                // extension, and the path sits under the same generated drawable folder; for
                // example, index 0 gives the id drawable:ic_nav_data and the file ic_nav_data.xml.
                return new DrawableResource("drawable:ic_nav_data", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_data.xml"));
            case 1:
                return new DrawableResource("drawable:ic_nav_device", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_device.xml"));
            case 2:
                return new DrawableResource("drawable:ic_clock", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_clock.xml"));
            case 3:
                return new DrawableResource("drawable:ic_nav_report", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_report.xml"));
            case 4:
                return new DrawableResource("drawable:ic_nav_settings", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_settings.xml"));
            case 5:
                return new DrawableResource("drawable:ic_nav_wifi", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_nav_wifi.xml"));
            case 6:
                return new DrawableResource("drawable:ic_notifications", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_notifications.xml"));
            case 7:
                return new DrawableResource("drawable:ic_alert_triangle", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_alert_triangle.xml"));
            case 8:
                return new DrawableResource("drawable:ic_open_in_new", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_open_in_new.xml"));
            case 9:
                return new DrawableResource("drawable:ic_play", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_play.xml"));
            case 10:
                return new DrawableResource("drawable:ic_refresh", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_refresh.xml"));
            case 11:
                return new DrawableResource("drawable:ic_remove", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_remove.xml"));
            case 12:
                return new DrawableResource("drawable:ic_rotate_right", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_rotate_right.xml"));
            case 13:
                return new DrawableResource("drawable:ic_close", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_close.xml"));
            case 14:
                return new DrawableResource("drawable:ic_search", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_search.xml"));
            case 15:
                return new DrawableResource("drawable:ic_select_all", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_select_all.xml"));
            case 16:
                return new DrawableResource("drawable:ic_share", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_share.xml"));
            case 17:
                return new DrawableResource("drawable:ic_sidebar_menu", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_sidebar_menu.xml"));
            case 18:
                return new DrawableResource("drawable:ic_speed", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_speed.xml"));
            case 19:
                // Index 19 is the only raster branch, a png; every other branch in this switch
                // points at an xml file, except index 24.
                return new DrawableResource("drawable:ic_app", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_app.png"));
            case 20:
                return new DrawableResource("drawable:ic_stop", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_stop.xml"));
            case 21:
                return new DrawableResource("drawable:ic_swap_vert", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_swap_vert.xml"));
            case 22:
                return new DrawableResource("drawable:ic_thermostat", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_thermostat.xml"));
            case 23:
                return new DrawableResource("drawable:ic_timer", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_timer.xml"));
            case 24:
                // Index 24 is the only svg path in this switch.
                return new DrawableResource("drawable:ic_cpu", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_cpu.svg"));
            case 25:
                return new DrawableResource("drawable:ic_trash", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_trash.xml"));
            case 26:
                return new DrawableResource("drawable:ic_visibility", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_visibility.xml"));
            case 27:
                return new DrawableResource("drawable:ic_visibility_off", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_visibility_off.xml"));
            case 28:
                return new DrawableResource("drawable:ic_water_drop", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_water_drop.xml"));
            // Reached by index 29 and by any value outside 0 to 28, such as -1 or 30, so all of
            // those yield ic_zoom_in instead of an error.
            default:
                return new DrawableResource("drawable:ic_zoom_in", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/drawable/ic_zoom_in.xml"));
        }
    }
}
