/*
 * Wizard step that carries a stepIndex; equality and hashing depend on that int alone.
 */
package app.wizard;

import app.event.WizardStep;

import app.util.HashUtil;

public final class SetReportWizardStep extends WizardStep {
    public final int stepIndex;

    public SetReportWizardStep(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof SetReportWizardStep) && this.stepIndex == ((SetReportWizardStep) other).stepIndex;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so stepIndex 3 hashes to 3.
        return Integer.hashCode(this.stepIndex);
    }

    public String toString() {
        return HashUtil.format(this.stepIndex, "SetReportWizardStep(stepIndex=", ")");
    }
}
