package app.settings;

import app.settings2.ReportState;
import app.settings2.SettingsHubState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A zero-argument action that moves the settings hub to a section. Ids 0 to 13 each pick one
 * ReportState, and any other id goes back.
 */
public final class SettingsNavigation implements Function0 {
    public final int actionId;
    public final SettingsHubState model;

    public SettingsNavigation(SettingsHubState model, int actionId) {
        this.actionId = actionId;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        int i = 0;
        SettingsHubState settingsHubState = this.model;
        switch (this.actionId) {
            case 0:
                settingsHubState.setSection(ReportState.GeneralLanguage);
                return unit;
            case 1:
                settingsHubState.setSection(ReportState.GeneralTheme);
                return unit;
            case 2:
                settingsHubState.setSection(ReportState.GeneralFont);
                return unit;
            case 3:
                settingsHubState.setSection(ReportState.GeneralUnits);
                return unit;
            case 4:
                settingsHubState.setSection(ReportState.GeneralDateTime);
                return unit;
            case 5:
                settingsHubState.setSection(ReportState.GeneralCache);
                return unit;
            case 6:
                settingsHubState.setSection(ReportState.FastMail);
                return unit;
            case 7:
                settingsHubState.setSection(ReportState.Device);
                return unit;
            case 8:
                settingsHubState.setSection(ReportState.General);
                return unit;
            case 9:
                settingsHubState.setSection(ReportState.Audit);
                return unit;
            case 10:
                settingsHubState.setSection(ReportState.Diagnostics);
                return unit;
            case 11:
                settingsHubState.setSection(ReportState.About);
                return unit;
            case 12:
                settingsHubState.setSection(ReportState.Privacy);
                return unit;
            case 13:
                settingsHubState.setSection(ReportState.Notifications);
                return unit;
            default:
                // Back navigation: sub-sections of General return to General, others to the hub.
                int ordinal = ((ReportState) settingsHubState.section.getValue()).ordinal();
                // Ordinal 0 leaves the section unchanged. These checks follow the declaration
                // order of ReportState, so reordering its constants changes where back leads.
                if (ordinal == 0) {
                    return unit;
                }
                // Ordinals 2 to 8 go to General, while 1 and anything from 9 up go to Hub.
                switch (ordinal) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        i = 1;
                        break;
                }
                if (i != 0) {
                    settingsHubState.setSection(ReportState.General);
                    return unit;
                }
                settingsHubState.setSection(ReportState.Hub);
                return unit;
        }
    }
}
