package app.guide

import app.wizard.WizardStep

/** The tour's panel pages: the steps of the logger panel's own pages (its Info, Setup and Hazard tabs). */
object GuidePages {
    @JvmField
    val panelPages: Set<WizardStep> = setOf(WizardStep.DeviceSubTabInfo, WizardStep.DeviceSubTabConfig, WizardStep.DeviceSubTabHazard)
}
