/*
 * Moves a shared settings hub state between pages. Ids 0 to 13 each set one fixed page, and any
 * other id acts as a back step computed from the current page. The model is read through
 * getSection and changed only through setSection. Several instances built with different ids can
 * therefore drive one hub in any order.
 */
package app.settings;

import app.settings2.SettingsHubPage;
import app.settings2.SettingsHubState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsNavigation implements Function0 {
    public final int actionId;
    public final SettingsHubState model;

    /**
     * actionId chooses the target: 0 to 13 are direct jumps, and any other value, including a
     * negative one, means back.
     */
    public SettingsNavigation(SettingsHubState model, int actionId) {
        this.actionId = actionId;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Used as a flag that becomes 1 only when the current page's ordinal lies in 2 to 8.
        int i = 0;
        SettingsHubState settingsHubState = this.model;
        switch (this.actionId) {
            case 0:
                settingsHubState.setSection(SettingsHubPage.GeneralLanguage);
                return unit;
            case 1:
                settingsHubState.setSection(SettingsHubPage.GeneralTheme);
                return unit;
            case 2:
                settingsHubState.setSection(SettingsHubPage.GeneralFont);
                return unit;
            case 3:
                settingsHubState.setSection(SettingsHubPage.GeneralUnits);
                return unit;
            case 4:
                settingsHubState.setSection(SettingsHubPage.GeneralDateTime);
                return unit;
            case 5:
                settingsHubState.setSection(SettingsHubPage.GeneralCache);
                return unit;
            case 6:
                settingsHubState.setSection(SettingsHubPage.FastMail);
                return unit;
            case 7:
                settingsHubState.setSection(SettingsHubPage.Device);
                return unit;
            case 8:
                settingsHubState.setSection(SettingsHubPage.General);
                return unit;
            case 9:
                settingsHubState.setSection(SettingsHubPage.Audit);
                return unit;
            case 10:
                settingsHubState.setSection(SettingsHubPage.Diagnostics);
                return unit;
            case 11:
                settingsHubState.setSection(SettingsHubPage.About);
                return unit;
            case 12:
                settingsHubState.setSection(SettingsHubPage.Privacy);
                return unit;
            case 13:
                settingsHubState.setSection(SettingsHubPage.Notifications);
                return unit;
            default:
                // Back navigation: sub-sections of General return to General, others to the hub.
                int ordinal = ((SettingsHubPage) settingsHubState.getSection().getValue()).ordinal();
                // Ordinal 0 leaves the section unchanged. The current value must be a non-null
                // SettingsHubPage; a null throws when ordinal is read, before any section is set.
                if (ordinal == 0) {
                    return unit;
                }
                // Worked example: ordinal 5 sets the flag and leads to General. Ordinal 1 or 9
                // passes this switch with the flag still 0 and leads to Hub.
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
                    settingsHubState.setSection(SettingsHubPage.General);
                    return unit;
                }
                settingsHubState.setSection(SettingsHubPage.Hub);
                return unit;
        }
    }
}
