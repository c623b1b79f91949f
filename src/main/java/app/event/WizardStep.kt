package app.event

/**
 * What a guided-tour step does before it is shown (open a data view, a report wizard page, a device
 * sub-tab...). The step kinds extend it (SelectDataWorkView, SetReportWizardStep, SelectDeviceSubTab)
 * and the onboarding run tells them apart by type.
 */
abstract class WizardStep
