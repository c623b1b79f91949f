/*
 * Wizard step holding a ConfigSection tab. Equality compares the tab by reference, not with
 * equals.
 */
package app.wizard;

import app.event.WizardStep;
import app.ui.config.ConfigSection;

public final class SelectDeviceSubTab extends WizardStep {
    public final ConfigSection tab;

    public SelectDeviceSubTab(ConfigSection selectDeviceTab) {
        this.tab = selectDeviceTab;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectDeviceSubTab)) {
            return false;
        }
        return this.tab == ((SelectDeviceSubTab) other).tab;
    }

    @Override
    public int hashCode() {
        // Steps equal under equals hold the same ConfigSection reference, so their hashes always
        // match.
        return this.tab.hashCode();
    }

    public String toString() {
        return "SelectDeviceSubTab(tab=" + this.tab + ")";
    }
}
