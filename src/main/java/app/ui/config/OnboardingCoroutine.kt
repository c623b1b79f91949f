package app.ui.config

import androidx.compose.runtime.MutableState
import app.coachmark2.MenuAction
import app.coachmark2.MenuState
import app.core2.awaitCoachMark
import app.core2.UiHelpers.Companion.isKeypadKey
import app.core2.UiHelpers.Companion.isLetterKey
import app.core2.isSameSection
import navigation.SettingsRoute
import app.overlay2.CoachMarkController
import app.trace.AppUtils.Companion.reportAnalyticsEvent
import app.ui.datatable.Destination
import app.wizard.ChartStep
import app.wizard.DialogStep
import app.wizard.DismissStep
import app.wizard.NoneStep
import app.wizard.ReportWizardState
import app.wizard.SelectDataWorkView
import app.wizard.SelectDeviceSubTab
import app.wizard.SetReportWizardStep
import app.wizard.WizardStep as StepKind
import app.wizard.WizardStepItem as WizardStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Coroutine bodies of the guided tour: loading the initial text and walking the tour steps.
 */
internal class OnboardingCoroutine {

    /* left out of the build: ProgressTracker and readSetting (the saved-state readers it calls) are in no
       file and nothing calls loadInitialText (README)
    /**
     * Reads the saved state on the IO dispatcher and seeds [resumeText]. When [firstRun] is set,
     * stored progress selects [lowerCoachMark], otherwise [resumeButton]; when it is not set,
     * [text] is shown. [busyBoolean] is cleared afterwards.
     */
    internal suspend fun loadInitialText(
        firstRun: Boolean,
        lowerCoachMark: String,
        resumeButton: String,
        text: String,
        keySuffix: File,
        isNats: String,
        resumeText: MutableState<String>,
        busyBoolean: MutableState<Boolean>,
    ) {
        // Later runs skip the progress check, but readSetting is still called, with 1 instead of
        // 0, before the plain text is shown.
        if (!firstRun) {
            withContext(Dispatchers.IO) { readSetting(keySuffix, null, 1) }
            resumeText.value = text
            busyBoolean.value = false
            return
        }
        // Any non-null result from ProgressTracker counts as stored progress. busyBoolean is
        // cleared only after both IO calls return, so the busy state lasts through the reads.
        val skipOnboarding = withContext(Dispatchers.IO) { ProgressTracker(keySuffix, isNats, null, 0) } != null
        withContext(Dispatchers.IO) { readSetting(keySuffix, null, 0) }
        resumeText.value = if (skipOnboarding) lowerCoachMark else resumeButton
        busyBoolean.value = false
    }


    */

    /**
     * Walks the tour over [items]: prepares the screen for the current step, waits for its
     * coach mark, then moves to the next or previous step or stops, depending on the next
     * event received from [cmState].
     */
    internal suspend fun runOnboarding(
        firstRun: Boolean,
        items: List<WizardStep>,
        cmState: MenuState,
        wizardState: ReportWizardState,
        controller: CoachMarkController,
        highlight: () -> Unit,
        detail: () -> Unit,
        navigate: (SettingsRoute) -> Unit,
    ) {
        // With no tour to run, the same teardown as at the end is applied, including draining
        // queued events so a stale Next or Skip cannot be taken by a later receive.
        if (!firstRun || items.isEmpty()) {
            cmState.filterEnabled.value = false
            cmState.listState.intValue = 0
            cmState.items.value = emptyList<Any?>()
            // drain pending events
            while (cmState.events.tryReceive().isSuccess) {
            }
            wizardState.reset()
            controller.visibleKeys = emptyList()
            controller.animateTo(0, emptyList())
            controller.index = 0
            controller.animateTo(0, emptyList())
            controller.visibleKeys = emptyList()
            return
        }
        cmState.filterEnabled.value = true
        cmState.items.value = items
        cmState.listState.intValue = 0
        wizardState.reset()
        // The loop ends only by break, on Next at the last step or on Skip; Previous at the first
        // step keeps the index at 0 and shows that step again.
        while (cmState.listState.intValue in 0 until items.size) {
            val revealCm = items[cmState.listState.intValue]
            if (revealCm.hasOverlay) {
                highlight()
            }
            // Navigation gets 280 ms to settle before the wizard state is changed for the new
            // screen.
            revealCm.route?.let { navigate(it); delay(280) }
            val resetState = revealCm.type
            // Every step starts from loading with no device, tab or view selected; the branch
            // below then sets only what its step needs.
            wizardState.run {
                loading.value = true
                errorMessage.value = revealCm
                selectedDevice.value = null
                selectedTab.value = null
                selectedView.value = null
            }
            when (resetState) {
                is NoneStep -> {
                    wizardState.setDialogVisible(false)
                    wizardState.setBusy(false)
                }

                is DismissStep -> {
                    wizardState.setDialogVisible(false)
                    wizardState.setBusy(false)
                    wizardState.onDismiss()
                }

                is DialogStep -> {
                    wizardState.setBusy(false)
                    wizardState.setDialogVisible(true)
                }

                is ChartStep -> {
                    wizardState.setDialogVisible(false)
                    wizardState.setBusy(true)
                    wizardState.selectedView.value = Destination.Chart
                }

                is SelectDeviceSubTab -> {
                    wizardState.setDialogVisible(false)
                    wizardState.setBusy(false)
                    wizardState.selectedDevice.value = resetState.tab
                    wizardState.store(resetState.tab)
                }

                is SelectDataWorkView -> {
                    wizardState.setDialogVisible(false)
                    wizardState.setBusy(false)
                    wizardState.selectedView.value = resetState.view
                }

                is SetReportWizardStep -> {
                    wizardState.setDialogVisible(false)
                    wizardState.setBusy(false)
                    wizardState.selectedTab.value = resetState.stepIndex
                }
            }
            // Settling waits add up per step: a DialogStep waits 120 + 320 = 440 ms, a
            // SetReportWizardStep 120 + 420 = 540 ms, and a NoneStep nothing, before the key and
            // option extras below.
            if (resetState != NoneStep) delay(120)
            if (resetState == DialogStep || resetState == ChartStep) {
                delay(320)
            }
            when (resetState) {
                is SetReportWizardStep -> delay(420)
                is DialogStep,
                is ChartStep,
                is NoneStep,
                is DismissStep,
                is SelectDeviceSubTab,
                is SelectDataWorkView -> Unit
            }
            if (isLetterKey(revealCm.key) || isKeypadKey(revealCm.key)) {
                delay(80)
            }
            when (revealCm.key) {
                StepKind.ChartMenuThresholds, StepKind.ChartSettings -> delay(400)
                else -> Unit
            }
            when (revealCm.key) {
                StepKind.CalOOptions, StepKind.MeasurementTypeLevelOption,
                StepKind.MeasurementTypeHydromealOption, StepKind.MeasurementTypeHydrostaticOption -> delay(280)

                else -> Unit
            }

            // Steps inside the online menu or the chart menu wait for the coach mark of the
            // matching overflow button rather than of the step's own kind.
            val coordinates = revealCm.key.let {
                if (it in app.coachmark2.OnlineMenu.onlineMenuItems) StepKind.OnlineOverflowButton
                else if (it == StepKind.ChartMenuThresholds
                    || it == StepKind.ChartSettings
                    || it == StepKind.ChartMenuSavePng
                ) StepKind.ChartOverflowButton
                else it
            }
            awaitCoachMark(controller, coordinates, 60)
            cmState.unplaced.value = if (controller.current == null) revealCm.key else null
            // Suspends until an event arrives; the tour never advances without one.
            val action = cmState.events.receive() as MenuAction
            // The target index is computed before listState changes, so rect is the step that
            // follows; it is null for Skip and whenever the index falls outside the list.
            val st2 = when (action) {
                MenuAction.Next -> cmState.listState.intValue + 1
                MenuAction.Previous -> cmState.listState.intValue - 1
                MenuAction.Skip -> -1
            }
            val rect = items.getOrNull(st2)
            when (action) {
                MenuAction.Next -> {
                    if (cmState.listState.intValue >= items.lastIndex) break
                    ++cmState.listState.intValue
                }

                MenuAction.Previous -> {
                    if (cmState.listState.intValue > 0) --cmState.listState.intValue
                }

                MenuAction.Skip -> {
                    reportAnalyticsEvent("onboarding_skip", emptyMap())
                    break
                }
            }
            // Moving to another section closes the dialog and clears the selected step, so the
            // next section does not inherit them.
            if (!isSameSection(resetState, rect?.type)) {
                wizardState.setDialogVisible(false)
                wizardState.setBusy(false)
                wizardState.selectedStep.value = emptyList<Any?>()
            }
            // Consecutive letter-key, keypad or SetReportWizardStep steps skip the controller
            // reset below, so its targets carry over between them.
            val isLetterWithNext = isLetterKey(revealCm.key) && rect?.key?.let { isLetterKey(it) } == true
            val isKeypadWithNext = isKeypadKey(revealCm.key) && rect?.key?.let { isKeypadKey(it) } == true
            val kind = resetState is SetReportWizardStep && rect?.type is SetReportWizardStep
            if (!isLetterWithNext && !isKeypadWithNext && !kind) {
                controller.visibleKeys = emptyList()
                controller.animateTo(0, emptyList())
                controller.index = 0
                controller.animateTo(0, emptyList())
                controller.visibleKeys = emptyList()
            }
            // Pause before the next step: 48 ms between key steps, 80 ms within a section or
            // between wizard steps, otherwise 320 ms.
            delay(
                when {
                    isLetterWithNext || isKeypadWithNext -> 48
                    else -> when {
                        kind || isSameSection(resetState, rect?.type) -> 80
                        else -> 320
                    }
                }.toLong()
            )
        }
        // This teardown runs both after the last step and after Skip; highlight and detail are
        // then called once more.
        cmState.filterEnabled.value = false
        cmState.listState.intValue = 0
        cmState.items.value = emptyList<Any?>()
        // drain pending events
        while (cmState.events.tryReceive().isSuccess) {
        }
        wizardState.reset()
        controller.visibleKeys = emptyList()
        controller.animateTo(0, emptyList())
        controller.index = 0
        controller.animateTo(0, emptyList())
        controller.visibleKeys = emptyList()
        highlight()
        detail()
    }
}
