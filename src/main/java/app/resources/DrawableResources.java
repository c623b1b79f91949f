package app.resources;

import app.settings.PreferenceAndResourceAction;

import kotlin.LazyKt;

import kotlin.Lazy;

import org.jetbrains.compose.resources.DrawableResource;

/**
 * Only static members. Each field holds one Lazy built from a factory and an index, and the
 * getters cast its value to DrawableResource.
 */
public abstract class DrawableResources {
    /**
     * Each field built by PreferenceAndResourceAction is named after the file of its index, so
     * addIcon (ic_add) comes from index 25.
     */
    public static final Lazy addIcon;
    public static final Lazy alertTriangleIcon;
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
    public static final Lazy filterIcon;
    public static final Lazy fullscreenIcon;
    public static final Lazy exitFullscreenIcon;
    public static final Lazy helpIcon;
    public static final Lazy infoIcon;
    public static final Lazy layersIcon;
    public static final Lazy libraryBooksIcon;
    public static final Lazy mailIcon;
    public static final Lazy measurementsIcon;
    public static final Lazy memoryIcon;
    public static final Lazy moreIcon;
    public static final Lazy navAuditIcon;
    public static final Lazy navCalibrationIcon;
    public static final Lazy navChartIcon;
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
    /**
     * zoomInIcon and editIcon both use index 29, which is served by the default branch of their
     * factories.
     */
    public static final Lazy zoomInIcon;
    public static final Lazy pointedProbeLoggerImage;
    public static final Lazy sealedLoggerImage;
    public static final Lazy twoProbeLoggerImage;
    public static final Lazy cryoLoggerImage;
    public static final Lazy sealedThermocoupleLoggerImage;
    public static final Lazy pressureLoggerImage;
    public static final Lazy transportKitImage;
    public static final Lazy humidityLoggerImage;
    public static final Lazy microclimateLoggerImage;
    public static final Lazy tempLoggerImage;
    public static final Lazy welcomeIntroDarkImage;
    public static final Lazy welcomeIntroLightImage;

    // Holders without a field are created but never read.
    static {
        // Runs once, on first use of the class. Each holder gets a new factory instance, so
        // holders share no state. The index must name the drawable the field says.
        LazyKt.lazy(new PreferenceAndResourceAction(21));
        LazyKt.lazy(new PreferenceAndResourceAction(13));
        addIcon = LazyKt.lazy(new PreferenceAndResourceAction(25));
        // Index 7 is ic_alert_triangle in IconDrawableFactory.
        alertTriangleIcon = LazyKt.lazy(new IconDrawableFactory(7));
        LazyKt.lazy(new IconDrawableFactory(19));
        // ProductDrawableFactory numbers differently: index 1 is ic_arrow_back and 13 is
        // ic_arrow_forward.
        arrowBackIcon = LazyKt.lazy(new ProductDrawableFactory(1));
        arrowForwardIcon = LazyKt.lazy(new ProductDrawableFactory(13));
        calendarIcon = LazyKt.lazy(new ProductDrawableFactory(24));
        checkIcon = LazyKt.lazy(new ProductDrawableFactory(25));
        chipIcon = LazyKt.lazy(new ProductDrawableFactory(26));
        clockIcon = LazyKt.lazy(new IconDrawableFactory(2));
        closeIcon = LazyKt.lazy(new IconDrawableFactory(13));
        LazyKt.lazy(new IconDrawableFactory(24));
        LazyKt.lazy(new ProductDrawableFactory(5));
        LazyKt.lazy(new ProductDrawableFactory(16));
        darkModeIcon = LazyKt.lazy(new ProductDrawableFactory(27));
        downloadIcon = LazyKt.lazy(new ProductDrawableFactory(28));
        // Index 29 has no case of its own and resolves to ic_edit through the default branch.
        editIcon = LazyKt.lazy(new ProductDrawableFactory(29));
        filterIcon = LazyKt.lazy(new PreferenceAndResourceAction(11));
        LazyKt.lazy(new PreferenceAndResourceAction(12));
        fullscreenIcon = LazyKt.lazy(new PreferenceAndResourceAction(14));
        exitFullscreenIcon = LazyKt.lazy(new PreferenceAndResourceAction(15));
        helpIcon = LazyKt.lazy(new PreferenceAndResourceAction(16));
        infoIcon = LazyKt.lazy(new PreferenceAndResourceAction(17));
        layersIcon = LazyKt.lazy(new PreferenceAndResourceAction(18));
        libraryBooksIcon = LazyKt.lazy(new PreferenceAndResourceAction(19));
        LazyKt.lazy(new PreferenceAndResourceAction(20));
        mailIcon = LazyKt.lazy(new PreferenceAndResourceAction(22));
        measurementsIcon = LazyKt.lazy(new PreferenceAndResourceAction(23));
        memoryIcon = LazyKt.lazy(new PreferenceAndResourceAction(24));
        moreIcon = LazyKt.lazy(new PreferenceAndResourceAction(26));
        navAuditIcon = LazyKt.lazy(new PreferenceAndResourceAction(27));
        navCalibrationIcon = LazyKt.lazy(new PreferenceAndResourceAction(28));
        navChartIcon = LazyKt.lazy(new PreferenceAndResourceAction(29));
        navDataIcon = LazyKt.lazy(new IconDrawableFactory(0));
        navDeviceIcon = LazyKt.lazy(new IconDrawableFactory(1));
        navReportIcon = LazyKt.lazy(new IconDrawableFactory(3));
        navSettingsIcon = LazyKt.lazy(new IconDrawableFactory(4));
        navWifiIcon = LazyKt.lazy(new IconDrawableFactory(5));
        notificationsIcon = LazyKt.lazy(new IconDrawableFactory(6));
        openInNewIcon = LazyKt.lazy(new IconDrawableFactory(8));
        LazyKt.lazy(new IconDrawableFactory(9));
        LazyKt.lazy(new IconDrawableFactory(10));
        removeIcon = LazyKt.lazy(new IconDrawableFactory(11));
        LazyKt.lazy(new IconDrawableFactory(12));
        LazyKt.lazy(new IconDrawableFactory(14));
        LazyKt.lazy(new IconDrawableFactory(15));
        shareIcon = LazyKt.lazy(new IconDrawableFactory(16));
        sidebarMenuIcon = LazyKt.lazy(new IconDrawableFactory(17));
        speedIcon = LazyKt.lazy(new IconDrawableFactory(18));
        LazyKt.lazy(new IconDrawableFactory(20));
        LazyKt.lazy(new IconDrawableFactory(21));
        thermostatIcon = LazyKt.lazy(new IconDrawableFactory(22));
        timerIcon = LazyKt.lazy(new IconDrawableFactory(23));
        trashIcon = LazyKt.lazy(new IconDrawableFactory(25));
        visibilityIcon = LazyKt.lazy(new IconDrawableFactory(26));
        visibilityOffIcon = LazyKt.lazy(new IconDrawableFactory(27));
        LazyKt.lazy(new IconDrawableFactory(28));
        // Index 29 resolves to ic_zoom_in through the default branch.
        zoomInIcon = LazyKt.lazy(new IconDrawableFactory(29));
        LazyKt.lazy(new ProductDrawableFactory(0));
        LazyKt.lazy(new ProductDrawableFactory(2));
        LazyKt.lazy(new ProductDrawableFactory(3));
        LazyKt.lazy(new ProductDrawableFactory(4));
        // Indexes 6 to 21 here are product photos. Keep each field on the index whose file it
        // names.
        pointedProbeLoggerImage = LazyKt.lazy(new ProductDrawableFactory(6));
        sealedLoggerImage = LazyKt.lazy(new ProductDrawableFactory(7));
        twoProbeLoggerImage = LazyKt.lazy(new ProductDrawableFactory(8));
        cryoLoggerImage = LazyKt.lazy(new ProductDrawableFactory(9));
        LazyKt.lazy(new ProductDrawableFactory(10));
        sealedThermocoupleLoggerImage = LazyKt.lazy(new ProductDrawableFactory(11));
        LazyKt.lazy(new ProductDrawableFactory(12));
        LazyKt.lazy(new ProductDrawableFactory(14));
        pressureLoggerImage = LazyKt.lazy(new ProductDrawableFactory(15));
        transportKitImage = LazyKt.lazy(new ProductDrawableFactory(17));
        humidityLoggerImage = LazyKt.lazy(new ProductDrawableFactory(18));
        microclimateLoggerImage = LazyKt.lazy(new ProductDrawableFactory(19));
        LazyKt.lazy(new ProductDrawableFactory(20));
        tempLoggerImage = LazyKt.lazy(new ProductDrawableFactory(21));
        // The dark and light welcome images sit at indexes 22 and 23.
        welcomeIntroDarkImage = LazyKt.lazy(new ProductDrawableFactory(22));
        welcomeIntroLightImage = LazyKt.lazy(new ProductDrawableFactory(23));
    }

    /**
     * The cast is unchecked until the value is read. A factory that returns another type makes
     * this getter throw ClassCastException on first call. After the first read, the Lazy returns
     * the same object each time.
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
     * These getters depend on PreferenceAndResourceAction returning a DrawableResource for indexes
     * 11, 18, 22, 23 and 29.
     */
    public static final DrawableResource getFilterIcon() {
        return (DrawableResource) filterIcon.getValue();
    }

    public static final DrawableResource getLayersIcon() {
        return (DrawableResource) layersIcon.getValue();
    }

    public static final DrawableResource getMailIcon() {
        return (DrawableResource) mailIcon.getValue();
    }

    public static final DrawableResource getMeasurementsIcon() {
        return (DrawableResource) measurementsIcon.getValue();
    }

    public static final DrawableResource getNavChartIcon() {
        return (DrawableResource) navChartIcon.getValue();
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

    public static final DrawableResource getWelcomeIntroDarkImage() {
        return (DrawableResource) welcomeIntroDarkImage.getValue();
    }

    public static final DrawableResource getWelcomeIntroLightImage() {
        return (DrawableResource) welcomeIntroLightImage.getValue();
    }

    public static final DrawableResource getOpenInNewIcon() {
        return (DrawableResource) openInNewIcon.getValue();
    }

    public static final DrawableResource getRemoveIcon() {
        return (DrawableResource) removeIcon.getValue();
    }

    public static final DrawableResource getTimerIcon() {
        return (DrawableResource) timerIcon.getValue();
    }

    public static final DrawableResource getTrashIcon() {
        return (DrawableResource) trashIcon.getValue();
    }
}
