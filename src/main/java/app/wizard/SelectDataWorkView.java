/*
 * Wizard step holding a Destination view. Two steps are equal only when they hold the same
 * Destination reference.
 */
package app.wizard;

import app.event.WizardStep;

import app.ui.datatable.Destination;

public final class SelectDataWorkView extends WizardStep {
    public final Destination view;

    public SelectDataWorkView(Destination destination) {
        this.view = destination;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectDataWorkView)) {
            return false;
        }
        return this.view == ((SelectDataWorkView) other).view;
    }

    @Override
    public int hashCode() {
        // Equal steps share one Destination reference, so they always produce the same hash.
        return this.view.hashCode();
    }

    public String toString() {
        return "SelectDataWorkView(view=" + this.view + ")";
    }
}
