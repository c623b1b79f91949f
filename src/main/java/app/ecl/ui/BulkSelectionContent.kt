@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ecl.ui

// import actions.ContextAction
// import alarm.AlarmTestAction
// import alert.AlertDispatcherHelper
// import alert2.AlertFlow
import alert2.FastMailController
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
// import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
// import app.channels.preview.OnlineMonitoringUi
// import app.channels.preview.SettingChangeHandler
import app.chart2.StringKey
import app.chart2.StringResources
import app.connection.effects.ShareFilesTask
import app.resources.DrawableResources
import org.jetbrains.compose.resources.DrawableResource
import app.report.screen.AccountInfo
// import app.settings2.SettingsScreens
import app.ui3.UiComponents.iconButton
import kotlinx.coroutines.CoroutineScope
import library.LibraryAction
import app.resources.Painters.painterResource
import library.LibraryAction as ReportAction

/**
 * One Function3 serves three composable bodies chosen by mode. Modes 0 and 1 expect (RowScope,
 * Composer, Int) and mode 2 expects (ColumnScope, Composer, Int). host, scope and store hold
 * different types per mode, so each branch casts them back.
 */
class BulkSelectionContent private constructor(
    private val mode: Int,
    private val host: Any?,
    private val accountSettings: AccountInfo,
    private val scope: Any?,
    private val store: Any?,
    private val files: MutableState<*>,
    private val selected: MutableState<*>,
    private val selectedSet: MutableState<*>,
    private val busy: MutableState<*>,
) : Function3<Any?, Any?, Any?, Unit> {

    // Alert settings sheet (mode 2)
    constructor(
        accountSettings: AccountInfo,
        context: Context,
        files: MutableState<Boolean>,
        selected: MutableState<Boolean>,
        selectedSet: MutableState<Boolean>,
        busy: MutableState<Boolean>,
        scope: MutableFloatState,
        store: MutableState<String>,
    ) : this(
        mode = 2,
        host = context,
        accountSettings = accountSettings,
        scope = scope,
        store = store,
        files = files,
        selected = selected,
        selectedSet = selectedSet,
        busy = busy,
    )

    // Bulk selection top bar actions (modes 0 and 1)
    constructor(
        controller: FastMailController,
        scope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
        accountSettings: AccountInfo,
        files: MutableState<*>,
        selected: MutableState<*>,
        selectedSet: MutableState<*>,
        busy: MutableState<*>,
        mode: Int,
    ) : this(mode, controller, accountSettings, scope, snackbarHostState, files, selected, selectedSet, busy)

    /**
     * The casts only hold when the public constructor matches the mode. For example, building with
     * the alert-sheet constructor and a mode other than 2 would throw ClassCastException at the
     * first cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Slot order inside each branch must stay fixed across recompositions. Adding, removing or
        // reordering a rememberedValue call shifts every later slot and hands callbacks the wrong
        // remembered object.
        when (mode) {
            0 -> {
                val controller = host as FastMailController
                val coroutineScope = scope as CoroutineScope
                val snackbarHostState = store as SnackbarHostState
                val info = accountSettings
                val filesState = files as MutableState<List<*>>
                val selectedState = selected as MutableState<Set<*>>
                val selectedSetState = selectedSet as MutableState<Boolean>
                val busyState = busy as MutableState<Boolean>
                val scopeRow = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // The body is skipped only when the masked flags equal 16 and the composer allows
                // skipping. Bit 1 is passed through as the force flag.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val sendIcon = painterResource(DrawableResources.getSecondaryDrawable22(), composer, 0)
                    val sendLabel = StringResources.string(StringKey.MOBILE_FAST_MAIL_QUICK_SEND, emptyArray(), composer)
                    // Send is rebuilt when the controller, scope or snackbar host changes, so the
                    // callback never posts through an old one.
                    val dirty = composer.changedInstance(controller) or composer.changedInstance(coroutineScope) or composer.changed(snackbarHostState)
                    var remembered = composer.rememberedValue()
                    if (dirty || remembered === Composer.Empty) {
                        // selectedSetState fills SelectedFilesAction's busy parameter, so a send
                        // with a non-empty selection sets it to false.
                        remembered = SelectedFilesAction(
                            controller,
                            filesState,
                            selectedState,
                            selectedSetState,
                            coroutineScope,
                            snackbarHostState,
                            0,
                        )
                        composer.updateRememberedValue(remembered)
                    }
                    iconButton(
                        painter = sendIcon,
                        contentDescription = sendLabel,
                        onClick = remembered as Function0<Unit>,
                        modifier = null,
                        enabled = selectedState.value.isNotEmpty(),
                        filled = true,
                        tint = null,
                        composer = composer,
                        changed = 196616,
                        defaults = 72,
                    )
                    // The delete callback checks no keys: it is built on first composition and
                    // then reused for the life of this slot.
                    val deleteIcon = painterResource(DrawableResources.trashIcon.value as DrawableResource, composer, 0)
                    val deleteLabel = StringResources.string(StringKey.FILES_DELETE, emptyArray(), composer)
                    var deleteRemembered = composer.rememberedValue()
                    if (deleteRemembered === Composer.Empty) {
                        deleteRemembered = LibraryAction(busyState, 17)
                        composer.updateRememberedValue(deleteRemembered)
                    }
                    val deleteEnabled = selectedState.value.isNotEmpty()
                    // Each branch opens its own keyed group so the slot table can tell them apart.
                    // Only the non-empty branch reads LocalColorScheme: error color when something
                    // is selected, otherwise the account's primary color.
                    val tint = if (selectedState.value.isNotEmpty()) {
                        composer.startReplaceableGroup(-1848698434)
                        val errorColor = composer.consume(LocalColorScheme).error
                        composer.endReplaceableGroup()
                        errorColor
                    } else {
                        composer.startReplaceableGroup(-1848614858)
                        composer.endReplaceableGroup()
                        info.primaryColor
                    }
                    iconButton(
                        painter = deleteIcon,
                        contentDescription = deleteLabel,
                        onClick = deleteRemembered as Function0<Unit>,
                        modifier = null,
                        enabled = deleteEnabled,
                        filled = false,
                        tint = tint,
                        composer = composer,
                        changed = 392,
                        defaults = 40,
                    )
                } else {
                    // Skipping leaves every remembered callback and child in place.
                    composer.skipToGroupEnd()
                }
            }

            // Same layout as mode 0 plus a share button between send and delete. Send passes kind
            // 1, so entries are treated as saved reports matched by absolute path.
            1 -> {
                val controller = host as FastMailController
                val coroutineScope = scope as CoroutineScope
                val snackbarHostState = store as SnackbarHostState
                val info = accountSettings
                val filesState = files as MutableState<List<*>>
                val selectedState = selected as MutableState<Set<*>>
                val selectedSetState = selectedSet as MutableState<Boolean>
                val busyState = busy as MutableState<Boolean>
                val scopeRow = p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val sendIcon = painterResource(DrawableResources.getSecondaryDrawable22(), composer, 0)
                    val sendLabel = StringResources.string(StringKey.MOBILE_FAST_MAIL_QUICK_SEND, emptyArray(), composer)
                    val dirty = composer.changedInstance(controller) or composer.changedInstance(coroutineScope) or composer.changed(snackbarHostState)
                    var sendRemembered = composer.rememberedValue()
                    if (dirty || sendRemembered === Composer.Empty) {
                        sendRemembered = SelectedFilesAction(
                            controller,
                            filesState,
                            selectedState,
                            selectedSetState,
                            coroutineScope,
                            snackbarHostState,
                            1,
                        )
                        composer.updateRememberedValue(sendRemembered)
                    }
                    iconButton(
                        painter = sendIcon,
                        contentDescription = sendLabel,
                        onClick = sendRemembered as Function0<Unit>,
                        modifier = null,
                        enabled = selectedState.value.isNotEmpty(),
                        filled = true,
                        tint = null,
                        composer = composer,
                        changed = 196616,
                        defaults = 72,
                    )
                    val shareIcon = painterResource(DrawableResources.getShareIcon(), composer, 0)
                    val shareLabel = StringResources.string(StringKey.FILES_SHARE, emptyArray(), composer)
                    // Share and delete are created once per slot; only the send action above is
                    // keyed.
                    var shareRemembered = composer.rememberedValue()
                    if (shareRemembered === Composer.Empty) {
                        shareRemembered = ShareFilesTask(3, filesState, selectedState, selectedSetState)
                        composer.updateRememberedValue(shareRemembered)
                    }
                    iconButton(
                        painter = shareIcon,
                        contentDescription = shareLabel,
                        onClick = shareRemembered as Function0<Unit>,
                        modifier = null,
                        enabled = selectedState.value.isNotEmpty(),
                        filled = true,
                        tint = null,
                        composer = composer,
                        changed = 197000,
                        defaults = 72,
                    )
                    val deleteIcon = painterResource(DrawableResources.trashIcon.value as DrawableResource, composer, 0)
                    val deleteLabel = StringResources.string(StringKey.FILES_DELETE, emptyArray(), composer)
                    var deleteRemembered = composer.rememberedValue()
                    if (deleteRemembered === Composer.Empty) {
                        deleteRemembered = ReportAction(busyState, 14)
                        composer.updateRememberedValue(deleteRemembered)
                    }
                    val deleteEnabled = selectedState.value.isNotEmpty()
                    val tint = if (selectedState.value.isNotEmpty()) {
                        composer.startReplaceableGroup(725727499)
                        val errorColor = composer.consume(LocalColorScheme).error
                        composer.endReplaceableGroup()
                        errorColor
                    } else {
                        composer.startReplaceableGroup(725819011)
                        composer.endReplaceableGroup()
                        info.primaryColor
                    }
                    iconButton(
                        painter = deleteIcon,
                        contentDescription = deleteLabel,
                        onClick = deleteRemembered as Function0<Unit>,
                        modifier = null,
                        enabled = deleteEnabled,
                        filled = false,
                        tint = tint,
                        composer = composer,
                        changed = 392,
                        defaults = 40,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                /* left out of the build: the alert settings sheet (mode 2) reaches app classes no file holds
                (AlarmTestAction, AlertDispatcherHelper, AlertFlow, ContextAction) and files still out (SettingChangeHandler,
                settings2.SettingsScreens); nothing in the build constructs it (README)
                // Alert settings sheet. The states are read here and handed to handlers, so a
                // toggle recomposes this body with the new values.
                val accountSettings2 = accountSettings
                val tintedIcon = host as Context
                val tintedIcon2 = files as MutableState<Boolean>
                val tintedIcon3 = selected as MutableState<Boolean>
                val tintedIcon4 = selectedSet as MutableState<Boolean>
                val tintedIcon5 = busy as MutableState<Boolean>
                val intervalState = scope as MutableFloatState
                val numberState = store as MutableState<String>
                val p13 = p1 as ColumnScope
                val p23 = p2 as Composer
                val p33 = p3 as Int
                if (p23.shouldExecute((p33 and 0x11) != 16, p33 and 1)) {
                    // verticalScroll lets the sheet scroll when the interval controls and alarm
                    // row make it taller than the screen.
                    val modifier = Modifier.verticalScroll(rememberScrollState(p23), true).padding(16.dp)

                    // Column with 8.dp spacing
                    val measurePolicy = columnMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Start, p23, 6)

                    // Inline Column node. Every startReusableNode must be closed by the endNode at
                    // the end of this branch, with the alarm Row's node nested and closed inside
                    // it.
                    val compositionLocalHashCode = java.lang.Long.hashCode(p23.compositeKeyHashCode)
                    val currentCompositionLocalScopeAfterComposition = p23.currentCompositionLocalMap
                    val modifierMaterialize = materializeModifier(p23, modifier)
                    val constructor = ComposeUiNode.Constructor
                    p23.startReusableNode()
                    // A new node is created only on first insertion; later passes reuse the
                    // existing node, and the setters below update it in place.
                    if (p23.inserting) {
                        p23.createNode(constructor)
                    } else {
                        p23.useNode()
                    }
                    Updater.set(p23, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set(p23, currentCompositionLocalScopeAfterComposition, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set(p23, compositionLocalHashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile(p23, ComposeUiNode.ApplyOnDeferredSetModifier)
                    Updater.set(p23, modifierMaterialize, ComposeUiNode.SetModifier)
                    val textKey = StringKey.MOBILE_ALERTS_SECTION
                    // format is reused for the interval label further down.
                    var format = StringResources.string(textKey, arrayOfNulls<Any>(0), p23)
                    Text(format, null, accountSettings2.headerColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p23, 0, 0, 262138)
                    val z = tintedIcon2.value
                    var format2 = p23.rememberedValue()
                    val tintedIcon53 = Composer.Empty
                    if (format2 === tintedIcon53) {
                        // Each SettingChangeHandler gets the state it toggles first, then the
                        // remaining states, plus an index 0–3 that tells them apart. None is
                        // keyed, so each is built once per slot.
                        format2 = SettingChangeHandler(tintedIcon2, tintedIcon3, tintedIcon4, tintedIcon5, intervalState, numberState, 0)
                        p23.updateRememberedValue(format2)
                    }
                    SettingsScreens.soundAlertSetting(z, format2 as Function1<Boolean, Unit>, null, p23, 48, 4)
                    val format3 = StringResources.string(StringKey.MOBILE_ALERTS_VIBRATION, arrayOfNulls<Any>(0), p23)
                    val z2 = tintedIcon3.value
                    var format4 = p23.rememberedValue()
                    if (format4 === tintedIcon53) {
                        format4 = SettingChangeHandler(tintedIcon3, tintedIcon2, tintedIcon4, tintedIcon5, intervalState, numberState, 1)
                        p23.updateRememberedValue(format4)
                    }
                    OnlineMonitoringUi.ToggleSection(384, format4 as Function1<Boolean, Unit>, p23, format3, z2)
                    val format5 = StringResources.string(StringKey.MOBILE_ALERTS_POINT_VIBRATION, arrayOfNulls<Any>(0), p23)
                    val z3 = tintedIcon4.value
                    var format6 = p23.rememberedValue()
                    if (format6 === tintedIcon53) {
                        format6 = SettingChangeHandler(tintedIcon4, tintedIcon2, tintedIcon3, tintedIcon5, intervalState, numberState, 2)
                        p23.updateRememberedValue(format6)
                    }
                    OnlineMonitoringUi.ToggleSection(384, format6 as Function1<Boolean, Unit>, p23, format5, z3)
                    val format7 = StringResources.string(StringKey.MOBILE_ALERTS_PERIODIC, arrayOfNulls<Any>(0), p23)
                    val booleanValue3 = tintedIcon5.value
                    var format8 = p23.rememberedValue()
                    if (format8 === tintedIcon53) {
                        format8 = SettingChangeHandler(tintedIcon5, tintedIcon2, tintedIcon3, tintedIcon4, intervalState, numberState, 3)
                        p23.updateRememberedValue(format8)
                    }
                    OnlineMonitoringUi.ToggleSection(384, format8 as Function1<Boolean, Unit>, p23, format7, booleanValue3)
                    // The interval label and slider exist only while periodic alerts are on. The
                    // separate keyed empty group keeps later slots aligned when the toggle flips.
                    if (tintedIcon5.value) {
                        p23.startReplaceableGroup(309637900)
                        // For example, with the interval at 15.7 the label reads "<interval
                        // label>: 15 <minutes label>", because toInt truncates.
                        format = StringBuilder().append(StringResources.string(StringKey.MOBILE_ALERTS_PERIODIC_INTERVAL, arrayOfNulls<Any>(0), p23)).append(": ").append(intervalState.floatValue.toInt()).append(" ").append(StringResources.string(StringKey.MOBILE_ALERTS_PERIODIC_MINUTES, arrayOfNulls<Any>(0), p23)).toString()
                        Text(format, null, accountSettings2.primaryColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p23, 0, 0, 262138)
                        val p116 = intervalState.floatValue
                        var format9 = p23.rememberedValue()
                        if (format9 === tintedIcon53) {
                            format9 = SettingChangeHandler(intervalState, tintedIcon2, tintedIcon3, tintedIcon4, tintedIcon5, numberState)
                            p23.updateRememberedValue(format9)
                        }
                        // A 1–120 range with 118 steps gives 120 stops exactly one minute apart.
                        // (120 − 1) / (118 + 1) = 1, so slider values stay whole numbers.
                        Slider(p116, format9 as Function1<Float, Unit>, null, false, 1.0f..120.0f, 118, null, null, p23, 196656, 460)
                        p23.endReplaceableGroup()
                    } else {
                        p23.startReplaceableGroup(310074194)
                        p23.endReplaceableGroup()
                    }
                    val value = numberState.value
                    var format10 = p23.rememberedValue()
                    if (format10 === tintedIcon53) {
                        format10 = SettingChangeHandler(numberState, tintedIcon2, tintedIcon3, tintedIcon4, tintedIcon5, intervalState)
                        p23.updateRememberedValue(format10)
                    }
                    // KeyboardType.Number only chooses the soft keyboard. The field's value is
                    // still an arbitrary String held in numberState.
                    OutlinedTextField(value, format10 as Function1<String, Unit>, Modifier.fillMaxWidth(1.0f), false, false, null, OnlineMonitoringUi.textFieldLabel, null, null, null, false, null, KeyboardOptions(keyboardType = KeyboardType.Number), null, true, 0, 0, null, null, p23, 1573296, 12779520, 0, 8224696)
                    val alertDispatcher = AlertDispatcherHelper.alertFlow
                    val alertScope = AlertFlow.scope
                    // The alarm test row is shown only while AlertFlow.muted is true. The empty
                    // keyed group in the else branch keeps slot positions stable.
                    if (AlertFlow.muted) {
                        p23.startReplaceableGroup(310562103)
                        Text(StringResources.stringOrDefault("ALARM", "ALARM", p23), null, accountSettings2.alarmColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p23, 0, 0, 262138)

                        // Row with 8.dp spacing
                        val modifier2 = rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Top, p23, 6)
                        val compositionLocalHashCode2 = java.lang.Long.hashCode(p23.compositeKeyHashCode)
                        val currentCompositionLocalScopeAfterComposition2 = p23.currentCompositionLocalMap
                        val modifierFillMaxSize2 = materializeModifier(p23, Modifier)
                        p23.startReusableNode()
                        if (p23.inserting) {
                            p23.createNode(constructor)
                        } else {
                            p23.useNode()
                        }
                        Updater.set(p23, modifier2, ComposeUiNode.SetMeasurePolicy)
                        Updater.set(p23, currentCompositionLocalScopeAfterComposition2, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater.set(p23, compositionLocalHashCode2, ComposeUiNode.SetCompositeKeyHash)
                        Updater.reconcile(p23, ComposeUiNode.ApplyOnDeferredSetModifier)
                        Updater.set(p23, modifierFillMaxSize2, ComposeUiNode.SetModifier)
                        var format11 = p23.rememberedValue()
                        if (format11 === tintedIcon53) {
                            // The two test buttons differ only by the AlarmTestAction argument;
                            // both are created once per slot.
                            format11 = AlarmTestAction(25)
                            p23.updateRememberedValue(format11)
                        }
                        Button(format11 as Function0<Unit>, null, false, null, null, null, OnlineMonitoringUi.firstAlarmButtonContent, p23, 805306374, 510)
                        var format12 = p23.rememberedValue()
                        if (format12 === tintedIcon53) {
                            format12 = AlarmTestAction(26)
                            p23.updateRememberedValue(format12)
                        }
                        Button(format12 as Function0<Unit>, null, false, null, null, null, OnlineMonitoringUi.secondAlarmButtonContent, p23, 805306374, 510)
                        p23.endNode()
                        p23.endReplaceableGroup()
                    } else {
                        p23.startReplaceableGroup(311049330)
                        p23.endReplaceableGroup()
                    }
                    // The bottom action is rebuilt whenever the Context instance changes, so it
                    // never holds an earlier Context.
                    val contextChanged = p23.changedInstance(tintedIcon)
                    var format13 = p23.rememberedValue()
                    if (contextChanged || format13 === tintedIcon53) {
                        format13 = ContextAction(tintedIcon, 4)
                        p23.updateRememberedValue(format13)
                    }
                    Button(format13 as Function0<Unit>, null, false, null, null, null, OnlineMonitoringUi.bottomButtonContent, p23, 805306368, 510)
                    // Closes the Column node opened at the top of this branch.
                    p23.endNode()
                } else {
                    p23.skipToGroupEnd()
                }
                */
            }
        }
    }
}
