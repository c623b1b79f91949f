/*
 * Holds the app's drawable resources behind Lazy holders. The static block pairs each index-keyed
 * factory (IconDrawableFactory, ProductDrawableFactory or PreferenceAndResourceAction) with a
 * holder made by FeedbackHelper.createLazyState, and stores most of those holders in static
 * fields. The getters read a holder's value and cast it to DrawableResource, so a caller receives
 * the object that the factory's invoke built for that index. Only the factory class and the index
 * passed decide which file a field resolves to; the field name and the declaration order do not.
 */
package app.resources;

import app.settings.PreferenceAndResourceAction;

import app.feedback.FeedbackHelper;

import kotlin.Lazy;

import org.jetbrains.compose.resources.DrawableResource;

/**
 * Abstract and holding only static members, so it cannot be instantiated directly; every field
 * below is static final and is assigned exactly once in the static block.
 */
public abstract class DrawableResources {
    /**
     * Like every secondaryDrawableN field, this one takes its value from a
     * PreferenceAndResourceAction constructed with N; the type of that value is checked only when
     * a getter casts it.
     */
    public static final Lazy secondaryDrawable25;
    public static final Lazy alertTriangleIcon;
    /**
     * The icon fields do not all come from one factory: arrowBackIcon uses ProductDrawableFactory
     * index 1 (ic_arrow_back), while clockIcon uses IconDrawableFactory index 2 (ic_clock).
     */
    public static final Lazy arrowBackIcon;
    public static final Lazy arrowForwardIcon;
    public static final Lazy calendarIcon;
    public static final Lazy checkIcon;
    public static final Lazy chipIcon;
    public static final Lazy clockIcon;
    public static final Lazy closeIcon;
    public static final Lazy darkModeIcon;
    public static final Lazy downloadIcon;
    public static final Lazy editIcon;
    public static final Lazy secondaryDrawable11;
    public static final Lazy secondaryDrawable14;
    public static final Lazy secondaryDrawable15;
    public static final Lazy secondaryDrawable16;
    public static final Lazy secondaryDrawable17;
    public static final Lazy secondaryDrawable18;
    public static final Lazy secondaryDrawable19;
    public static final Lazy secondaryDrawable22;
    public static final Lazy secondaryDrawable23;
    public static final Lazy secondaryDrawable24;
    public static final Lazy secondaryDrawable26;
    public static final Lazy secondaryDrawable27;
    public static final Lazy secondaryDrawable28;
    public static final Lazy secondaryDrawable29;
    /**
     * The nav icons map to IconDrawableFactory indexes 0, 1, 3, 4 and 5; index 2 goes to clockIcon
     * instead, so the indexes of one group need not be contiguous.
     */
    public static final Lazy navDataIcon;
    public static final Lazy navDeviceIcon;
    public static final Lazy navReportIcon;
    public static final Lazy navSettingsIcon;
    public static final Lazy navWifiIcon;
    public static final Lazy notificationsIcon;
    public static final Lazy openInNewIcon;
    public static final Lazy removeIcon;
    public static final Lazy shareIcon;
    public static final Lazy sidebarMenuIcon;
    public static final Lazy speedIcon;
    public static final Lazy thermostatIcon;
    public static final Lazy timerIcon;
    public static final Lazy trashIcon;
    public static final Lazy visibilityIcon;
    public static final Lazy visibilityOffIcon;
    public static final Lazy zoomInIcon;
    /**
     * The product image fields use ProductDrawableFactory indexes between 6 and 21, and each
     * builds a jpg resource; for example, productCryoImage uses index 9, whose file name ends in
     * _cryo.jpg.
     */
    public static final Lazy productG2120BkImage;
    public static final Lazy productTwoPtHpImage;
    public static final Lazy productTwoPtSiteImage;
    public static final Lazy productCryoImage;
    public static final Lazy productKHpImage;
    public static final Lazy productPtHpImage;
    public static final Lazy productRefrigeratorKitImage;
    public static final Lazy productRhtImage;
    public static final Lazy productRhtpImage;
    public static final Lazy productTSiteImage;
    public static final Lazy welcomeIntroDarkImage;
    public static final Lazy welcomeIntroLightImage;

    // Holders without a field are created but never read.
    static {
        // Each statement builds a factory and passes it to FeedbackHelper.createLazyState; in the
        // two factory classes shown, the constructor only stores the index, and the
        // DrawableResource is constructed only inside invoke, which is reached through the
        // returned Lazy's value.
        FeedbackHelper.createLazyState(new PreferenceAndResourceAction(21));
        FeedbackHelper.createLazyState(new PreferenceAndResourceAction(13));
        secondaryDrawable25 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(25));
        // Index 7 selects the ic_alert_triangle.xml branch of IconDrawableFactory.
        alertTriangleIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(7));
        // Index 19 is the only IconDrawableFactory branch that points at a png, ic_app.png.
        FeedbackHelper.createLazyState(new IconDrawableFactory(19));
        // ProductDrawableFactory index 1 is ic_arrow_back.xml; arrowForwardIcon below uses index
        // 13 of the same factory for ic_arrow_forward.xml.
        arrowBackIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(1));
        arrowForwardIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(13));
        // ProductDrawableFactory indexes 24 to 29 fill calendarIcon, checkIcon, chipIcon,
        // darkModeIcon, downloadIcon and editIcon, and index 29 is reached through that factory's
        // default branch.
        calendarIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(24));
        checkIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(25));
        chipIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(26));
        clockIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(2));
        closeIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(13));
        // Index 24 of IconDrawableFactory is its only svg file, ic_cpu.svg.
        FeedbackHelper.createLazyState(new IconDrawableFactory(24));
        // ProductDrawableFactory indexes 5 and 16 are the ic_crosshair and ic_cyclone icons.
        FeedbackHelper.createLazyState(new ProductDrawableFactory(5));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(16));
        darkModeIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(27));
        downloadIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(28));
        editIcon = FeedbackHelper.createLazyState(new ProductDrawableFactory(29));
        // From here the secondaryDrawable numbers run from 11 to 29 in numeric order; 12 and 20
        // have no field, and 13, 21 and 25 are handled earlier in this block.
        secondaryDrawable11 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(11));
        FeedbackHelper.createLazyState(new PreferenceAndResourceAction(12));
        secondaryDrawable14 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(14));
        secondaryDrawable15 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(15));
        secondaryDrawable16 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(16));
        secondaryDrawable17 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(17));
        secondaryDrawable18 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(18));
        secondaryDrawable19 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(19));
        FeedbackHelper.createLazyState(new PreferenceAndResourceAction(20));
        secondaryDrawable22 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(22));
        secondaryDrawable23 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(23));
        secondaryDrawable24 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(24));
        secondaryDrawable26 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(26));
        secondaryDrawable27 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(27));
        secondaryDrawable28 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(28));
        secondaryDrawable29 = FeedbackHelper.createLazyState(new PreferenceAndResourceAction(29));
        // Counting the earlier lines, each IconDrawableFactory index from 0 to 29 is registered
        // exactly once in this block, so every branch of its switch has one holder.
        navDataIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(0));
        navDeviceIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(1));
        navReportIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(3));
        navSettingsIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(4));
        navWifiIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(5));
        notificationsIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(6));
        openInNewIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(8));
        FeedbackHelper.createLazyState(new IconDrawableFactory(9));
        FeedbackHelper.createLazyState(new IconDrawableFactory(10));
        removeIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(11));
        FeedbackHelper.createLazyState(new IconDrawableFactory(12));
        FeedbackHelper.createLazyState(new IconDrawableFactory(14));
        FeedbackHelper.createLazyState(new IconDrawableFactory(15));
        shareIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(16));
        sidebarMenuIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(17));
        speedIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(18));
        FeedbackHelper.createLazyState(new IconDrawableFactory(20));
        FeedbackHelper.createLazyState(new IconDrawableFactory(21));
        thermostatIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(22));
        timerIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(23));
        trashIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(25));
        visibilityIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(26));
        visibilityOffIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(27));
        FeedbackHelper.createLazyState(new IconDrawableFactory(28));
        // Index 29 falls to IconDrawableFactory's default branch, which builds ic_zoom_in; any
        // index above 29 passed here would build the same resource.
        zoomInIcon = FeedbackHelper.createLazyState(new IconDrawableFactory(29));
        // ProductDrawableFactory index 0 is ic_zoom_out.xml; as with the icon factory, each of its
        // indexes from 0 to 29 is registered exactly once in this block.
        FeedbackHelper.createLazyState(new ProductDrawableFactory(0));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(2));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(3));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(4));
        // Index 6 builds the _g2_120_b_k jpg; indexes 3, 4, 10, 12, 14 and 20, the other jpg
        // product photos, get no field.
        productG2120BkImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(6));
        productTwoPtHpImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(7));
        productTwoPtSiteImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(8));
        productCryoImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(9));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(10));
        productKHpImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(11));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(12));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(14));
        productPtHpImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(15));
        productRefrigeratorKitImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(17));
        productRhtImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(18));
        productRhtpImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(19));
        FeedbackHelper.createLazyState(new ProductDrawableFactory(20));
        productTSiteImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(21));
        // Indexes 22 and 23 are the _dark and _light png files, which, together with index 2, are
        // the only png outputs of ProductDrawableFactory.
        welcomeIntroDarkImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(22));
        welcomeIntroLightImage = FeedbackHelper.createLazyState(new ProductDrawableFactory(23));
    }

    /**
     * Each getter reads the holder's value and casts it; if a holder yields anything other than a
     * DrawableResource, the cast throws ClassCastException at the call site.
     */
    public static final DrawableResource getAlertTriangleIcon() {
        return (DrawableResource) alertTriangleIcon.getValue();
    }

    public static final DrawableResource getArrowBackIcon() {
        return (DrawableResource) arrowBackIcon.getValue();
    }

    public static final DrawableResource getCalendarIcon() {
        return (DrawableResource) calendarIcon.getValue();
    }

    public static final DrawableResource getCheckIcon() {
        return (DrawableResource) checkIcon.getValue();
    }

    public static final DrawableResource getClockIcon() {
        return (DrawableResource) clockIcon.getValue();
    }

    public static final DrawableResource getCloseIcon() {
        return (DrawableResource) closeIcon.getValue();
    }

    public static final DrawableResource getDownloadIcon() {
        return (DrawableResource) downloadIcon.getValue();
    }

    /**
     * The secondary getters cast whatever PreferenceAndResourceAction produced for that index;
     * nothing in this class checks the type before the cast.
     */
    public static final DrawableResource getSecondaryDrawable11() {
        return (DrawableResource) secondaryDrawable11.getValue();
    }

    public static final DrawableResource getSecondaryDrawable18() {
        return (DrawableResource) secondaryDrawable18.getValue();
    }

    public static final DrawableResource getSecondaryDrawable22() {
        return (DrawableResource) secondaryDrawable22.getValue();
    }

    public static final DrawableResource getSecondaryDrawable23() {
        return (DrawableResource) secondaryDrawable23.getValue();
    }

    public static final DrawableResource getSecondaryDrawable29() {
        return (DrawableResource) secondaryDrawable29.getValue();
    }

    public static final DrawableResource getNavReportIcon() {
        return (DrawableResource) navReportIcon.getValue();
    }

    public static final DrawableResource getNavSettingsIcon() {
        return (DrawableResource) navSettingsIcon.getValue();
    }

    public static final DrawableResource getNavWifiIcon() {
        return (DrawableResource) navWifiIcon.getValue();
    }

    public static final DrawableResource getShareIcon() {
        return (DrawableResource) shareIcon.getValue();
    }

    /**
     * The dark and light intro images have separate holders and separate getters, and choosing
     * between them is left to the caller.
     */
    public static final DrawableResource getWelcomeIntroDarkImage() {
        return (DrawableResource) welcomeIntroDarkImage.getValue();
    }

    public static final DrawableResource getWelcomeIntroLightImage() {
        return (DrawableResource) welcomeIntroLightImage.getValue();
    }
}
