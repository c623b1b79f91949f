/*
 * Packs many small UI actions into one zero-argument callable. Each instance carries four untyped
 * slots plus a branch number, and invoke casts the slots to the types that branch expects before
 * acting. The branches set animation specs on sheet or drawer states, launch coroutine tasks
 * through Launcher, rebuild list entries with QuotaUtils, update selection and loading flags, fix
 * up dialog text, delete an exported file, and persist a tone choice. The slot order given at
 * construction must match the casts of the chosen branch, or invoke throws ClassCastException.
 */
package app.ui2

import android.content.Context
import app.actions.ActionRunner
import app.actions.ServiceBundle
import app.analytics.Analytics
import app.anim.AnimSpec
import app.anim.AnimState
import app.anim.Animations
import app.anim.FloatSpec
import app.anim.TargetAnimation
import app.anim.TransitionData
import app.chart.ChartSelection
import app.client.Client
import app.collections.ObservableList
import app.core2.QuotaUtils
import app.core2.RangeUtils
import app.coroutines.Launcher
import app.coroutines.Scope
import app.dispatch.BoundScope
import app.display.Readout
import app.fallback.FallbackTask
import app.files.FileLabels
import app.filters.FilterMode
import app.handlers.CompletionCallback
import app.holders.ValueHolder
import app.lists.ListScreenModel
import app.lists.ListState
import app.lists.Storage
import app.main.MainViewModel
import app.main.ModelRef
import app.metrics.Bounds
import app.metrics.Measurement
import app.metrics.Station
import app.model.ItemInfo
import app.net.FileMatcher
import app.net.ServerConfig
import app.prefs.AlertService
import app.prefs.Preferences
import app.providers.Provider
import app.dialogs.MutableStateHolder
import app.dialogs.ReadableState
import app.runtime.StateCell
import app.sorting.EntryComparator
import app.session3.SessionTask
import app.status.StatusUpdater
import app.sync.SyncController
import app.tasks.AnimTask
import app.tasks.SyncTask
import app.tones.Tone
import app.unit.DensityScale
import app.units.UnitSystem
import com.russhwolf.settings.SharedPreferencesSettings
import java.io.File
import java.time.LocalDate

/**
 * Shared callback class; [branch] selects which action [invoke] runs.
 */
class ActionLambda(
    val fieldB: Any?,
    val fieldC: Any?,
    val fieldD: Any?,
    val fieldE: Any?,
    val branch: Int,
) : () -> Any? {
    /**
     * Builds the branch that applies a density and two specs to an [AnchoredStateHolder].
     */
    constructor(
        b: AnchoredStateHolder,
        e: DensityScale,
        c1: AnimSpec,
        d1: AnimSpec,
        u: AnimSpec,
    ) : this(b, c1, d1, e, branch = 2)

    /**
     * Any branch number outside 0 to 15 falls to the tone branch at the end. A mismatched number
     * therefore fails with a cast error there instead of doing nothing.
     */
    override operator fun invoke(): Any? {
        when (branch) {
            0 -> {
                val sheetState = fieldB as SheetStateHolder
                val showSpec = fieldC as AnimSpec
                val hideSpec = fieldD as AnimSpec
                val settleSpec = fieldE as AnimSpec
                // Branch 0 only stores the three specs on the sheet state and starts no animation
                // itself.
                sheetState.showSpec = showSpec
                sheetState.hideSpec = hideSpec
                sheetState.settleSpec = settleSpec
            }

            1 -> {
                val sheetState = fieldB as SheetStateHolder
                val scope = fieldC as Scope
                val anim = fieldD as AnimState
                val onSettled = fieldE as () -> Any?
                // With a partially expanded anchor both tasks run; otherwise the other task runs and calls back when done.
                if (sheetState.currentValue() == SheetAnchor.Expanded) {
                    // The partial anchor is looked up in the anchor map itself. A sheet built
                    // without a partially expanded position takes the single-task path below, even
                    // when it is expanded.
                    val anchors = sheetState.anchoredState.anchors()
                    val partial = SheetAnchor.PartiallyExpanded
                    if (anchors.positions.containsKey(partial)) {
                        // Both tasks are launched on the same scope, and the early return skips
                        // registering onSettled, so onSettled is handed over only on the other
                        // path.
                        Launcher.launch(scope, null, AnimTask(anim, null, 14), 3)
                        Launcher.launch(scope, null, SheetAnimationTask(sheetState, null, 0), 3)
                        return Unit
                    }
                }
                // onSettled is not called here directly. It is attached to the launched job's
                // completion, wrapped in CompletionCallback with tag 2.
                Launcher.launch(scope, null, SheetAnimationTask(sheetState, null, 1), 3)
                    .onCompletion(CompletionCallback(2, onSettled))
            }

            2 -> {
                val state = fieldB as AnchoredStateHolder
                val density = fieldE as DensityScale
                val showSpec = fieldC as AnimSpec
                val hideSpec = fieldD as AnimSpec
                // The density is read from fieldE because the secondary constructor passes its
                // DensityScale as the fourth slot. showSpec and hideSpec come from its c1 and d1
                // arguments.
                state.densityState.value = density
                state.showSpec = showSpec
                state.hideSpec = hideSpec
            }

            3 -> {
                // Reads the date held in fieldE and clamps it between minDate and maxDate through
                // RangeUtils.clamp, either of which may be null, then passes the result to onDate.
                val onDate = fieldB as (LocalDate?) -> Any?
                val minDate = fieldC as LocalDate?
                val maxDate = fieldD as LocalDate?
                onDate(RangeUtils.clamp((fieldE as MutableStateHolder).value as LocalDate?, minDate, maxDate))
            }

            // This is the only branch whose result is not Unit: whatever
            // SharedPreferencesSettings.i returns goes back to the caller.
            4 ->
                return SharedPreferencesSettings.i(
                    fieldB as (String) -> Unit,
                    fieldC as SharedPreferencesSettings,
                    fieldD as String,
                    fieldE as String,
                )

            5 -> {
                val screenModel = fieldB as ListScreenModel
                val items = fieldC as List<ItemInfo>
                val availability = fieldD as Map<String, Int>
                val currentState = fieldE as MutableStateHolder

                val listState = screenModel.listState

                // Every change to entries below happens between beginUpdate and endUpdate. entries
                // is the list object held by listState and is changed in place.
                listState.beginUpdate()
                val entries = listState.items

                // Each item becomes a (key, count) pair, so an item with key "a" and count 3 gives
                // ("a", 3). countsByKey combines these pairs with the current list value and the
                // availability map.
                val counts = items.map { Pair(it.key, it.count) }

                val countsByKey = QuotaUtils.countsByKey(counts, currentState.value as List<*>, availability)

                // The merge starts from an empty list and uses (key, title) pairs, so the result
                // depends only on items and countsByKey, not on the old entries.
                val finalEntries = QuotaUtils.mergeEntries(
                  emptyList<Any?>(),
                  items.map { Pair(it.key, it.title) },
                  countsByKey,
                  true,
                )

                // The old entries are cleared only after the new ones are built. If a QuotaUtils
                // call throws, entries keeps its previous contents.
                entries.clear()
                entries.addAll(finalEntries)

                listState.endUpdate()
              }

            6 -> {
                val model = fieldB as MainViewModel
                val chart = fieldC as ChartSelection
                val itemsState = fieldD as MutableStateHolder
                val loadedState = fieldE as MutableStateHolder

                // The event is logged before the emptiness check, so it is sent on every run
                // whether or not items are present.
                Analytics.logEvent("chart_load_empty", emptyMap<Any?, Any?>())
                if ((itemsState.value as List<*>).isEmpty()) {
                  // With no items only the status state changes, and loadedState is left as it
                  // was.
                  StatusUpdater.set(model.statusState, false, null, 6)
                } else {
                  val selection = chart.selection as ObservableList
                  val itemCount = (itemsState.value as List<*>).size
                  val hasUserSelection = chart.hasUserSelection()

                  // Select every item when nothing was selected yet.
                  if (!hasUserSelection && itemCount > 0 && selection.isEmpty()) {
                    // RangeUtils.until(0, itemCount) supplies indices for all itemCount items.
                    // Nothing is added when the user has already chosen or something is already
                    // selected.
                    selection.addAll(RangeUtils.until(0, itemCount))
                  }

                  // loadedState becomes true on every non-empty run, including when the existing
                  // selection was kept.
                  loadedState.value = true
                }
              }

            // Branch 7 does the same rebuild as branch 5, but it takes the ListState directly and
            // reads the current value from a ReadableState.
            7 -> {
                val listState = fieldB as ListState
                val items = fieldC as List<ItemInfo>
                val availability = fieldD as Map<String, Int>
                val currentState = fieldE as ReadableState

                listState.beginUpdate()
                val entries = listState.items

                val counts = items.map { Pair(it.key, it.count) }

                val countsByKey = QuotaUtils.countsByKey(counts, currentState.value as List<*>, availability)

                val finalEntries = QuotaUtils.mergeEntries(
                  emptyList<Any?>(),
                  items.map { Pair(it.key, it.title) },
                  countsByKey,
                  true,
                )

                entries.clear()
                entries.addAll(finalEntries)

                listState.endUpdate()
              }

            // Branch 8 follows branch 6, but reaches the status state through holder.primary and
            // takes the selection and its flag from the ListState.
            8 -> {
                val holder = fieldB as ValueHolder
                val listState = fieldC as ListState
                val itemsState = fieldD as MutableStateHolder
                val loadedState = fieldE as MutableStateHolder

                Analytics.logEvent("data_load_empty", emptyMap<Any?, Any?>())
                if ((itemsState.value as List<*>).isEmpty()) {
                  StatusUpdater.set((holder.primary as MainViewModel).statusState, false, null, 6)
                } else {
                  val selection = listState.selection
                  val itemCount = (itemsState.value as List<*>).size
                  val hasUserSelection = listState.hasUserSelection()

                  // Select every item when nothing was selected yet.
                  if (!hasUserSelection && itemCount > 0 && selection.isEmpty()) {
                    selection.addAll(RangeUtils.until(0, itemCount))
                  }

                  loadedState.value = true
                }
              }

            9 -> {
                val config = fieldB as ServerConfig
                val editingState = fieldC as MutableStateHolder
                val portText = fieldD as MutableStateHolder
                val dialogState = fieldE as MutableStateHolder

                // editingState is set before the port check and dialogState is cleared after it,
                // so the dialog closes whether or not the text was replaced.
                editingState.value = true

                // Fall back to the configured port when the entered text is not a number.
                if ((portText.value as String).toIntOrNull() == null) {
                  // Only the low 16 bits of the configured port are kept. A port of 8080 gives
                  // "8080", while a value of 70000 gives "4464".
                  portText.value = (config.port.toInt() and 0xffff).toString()
                }

                dialogState.value = false
              }

            10 -> {
                val file = fieldB as File
                val filesState = fieldC as MutableStateHolder
                val onDeleted = fieldD as (String) -> Any?
                val name = fieldE as String

                // Delete the file and reload the remaining file list.
                file.delete()
                // Only files in the export directory that FileMatcher variant 0 accepts are
                // listed. File.listFiles returns null when the directory cannot be read, and that
                // case yields an empty list.
                val files = Storage.exportDir().listFiles(FileMatcher(0))
                val entries =
                  if (files != null) {
                    // Each file is paired with its label, and the pairs are ordered by
                    // EntryComparator variant 1.
                    files.map { Pair(FileLabels.labelOf(it), it) }.sortedWith(EntryComparator(1))
                  } else {
                    emptyList()
                  }
                // The list is read back from disk after the delete, so it reflects whether the
                // file actually went away.
                filesState.value = entries
                // onDeleted receives the name passed in fieldE, not one derived from the deleted
                // file.
                onDeleted(name)
              }

            11 -> {
                val model = fieldB as MainViewModel
                val textState = fieldC as MutableStateHolder
                val label = fieldD as String
                val text = fieldE as String

                // The text state is emptied before the task starts, and the runner built next
                // keeps textState.
                textState.value = ""

                val actions = model.actions

                val runner = ActionRunner(label, text, textState, 19)
                // actions holds a provider in secondary and a scope in primary. The provider is
                // invoked on each run to get the service bundle.
                val bundle = (actions.secondary as Provider).invoke() as ServiceBundle
                val scope = actions.primary as BoundScope

                val client = bundle.client as Client
                val owner = (client.owner as ModelRef).model

                val session = if (owner.currentSession() != null) owner.currentSession() else null
                // An active session sends the runner through SessionTask together with the client.
                // A missing or inactive session uses FallbackTask with the runner alone.
                if (session != null && session.isActive()) {
                  Launcher.launch(scope, null, SessionTask(client, runner, null, 1), 3)
                } else {
                  Launcher.launch(scope, null, FallbackTask(runner, null, 3), 3)
                }
              }

            12 -> {
                val measurement = fieldB as Measurement?
                val station = fieldC as Station
                val units = fieldD as UnitSystem
                val readoutState = fieldE as MutableStateHolder

                // A null measurement leaves the readout state unchanged.
                if (measurement != null) {
                  val stationName = station.name
                  val formatted = measurement.format(units)
                  // Bounds takes the six measurement components in the same order.
                  val bounds = Bounds(
                    measurement.first,
                    measurement.second,
                    measurement.third,
                    measurement.fourth,
                    measurement.fifth,
                    measurement.sixth,
                  )
                  readoutState.value = Readout(bounds, stationName, formatted)
                }
              }

            13 -> {
                val scope = fieldB as Scope
                val controller = fieldC as SyncController
                val state = fieldD as MutableStateHolder
                val cell = fieldE as StateCell

                // This only launches SyncTask variant 21 on the given scope and returns at once;
                // the sync work happens in that task.
                Launcher.launch(scope, null, SyncTask(controller, state, cell, null, 21), 3)
              }

            14 -> {
                val start = fieldB as Float
                val transition = fieldC as TransitionData
                val end = fieldD as Float
                val spec = fieldE as FloatSpec

                // Restart the animation only when either end value changed.
                if (!start.equals(transition.initialValue) || !end.equals(transition.targetValue)) {
                  transition.initialValue = start
                  transition.targetValue = end
                  val converter = Animations.floatConverter
                  // A new TargetAnimation from start to end with the float converter replaces the
                  // old one. After that the owner's running flag is raised and the transition is
                  // marked unfinished and dirty.
                  transition.animation = TargetAnimation(spec, converter, start, end, null)
                  transition.owner.running.value = true
                  transition.finished = false
                  transition.dirty = true
                }
              }

            15 -> {
                // Reset the set to empty, the mode to ALL and both optional values to null.
                val onSet = fieldB as (Set<Any?>) -> Any?
                val onMode = fieldC as (FilterMode) -> Any?
                val onFirst = fieldD as (Any?) -> Any?
                val onSecond = fieldE as (Any?) -> Any?
                onSet(emptySet())
                onMode(FilterMode.ALL)
                onFirst(null)
                onSecond(null)
              }

            else -> {
                // Persist the chosen tone id.
                val tone = fieldB as Tone
                // The steps run in this order: store the tone in the selection state, write its id
                // under the preference key, close the dialog, then refresh the alert service.
                val selectedState = fieldC as MutableStateHolder
                val dialogState = fieldD as MutableStateHolder
                val context = fieldE as Context
                selectedState.value = tone
                val id: String = tone.id
                Preferences.editor().putString("mobile.alert.toneId", id)
                dialogState.value = false
                val applicationContext = context.applicationContext
                // The refresh receives the application context rather than the context passed in
                // fieldE.
                AlertService.refresh(applicationContext, true)
              }
        }
        // Every branch except branch 4 reaches this line, apart from the early return in branch 1,
        // which also returns Unit.
        return Unit
    }
  }
