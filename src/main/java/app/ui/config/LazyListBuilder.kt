/*
 * Fills a LazyListScope with the configuration screen's rows, chosen by the ordinal of the section
 * held in positionState. Each row is appended as one item whose content wraps a lambda object
 * built from values captured in the constructor. Nothing is changed here, so the rows depend only
 * on those values at construction time. Section 0 gives a template list row or a toggle row with
 * optional extras, plus a details row when isLoaded is true. Sections 1 and 2 each give an action
 * row when data is present, or a channel-index row while loading.
 */
package app.ui.config

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.ui.config.lazyItem as composableLambdaInstance
import app.ui.config.ConfigSection as ChannelMeta
import app.ui.config.ActionRowItem as DeviceActionRow
import androidx.compose.runtime.State
import app.session.SessionInfo
import app.core2.UiHelpers
import app.datetime.Language
import app.device.Device
import app.device2.DeviceManager
import app.language.LanguageState
import app.settings.ChannelIndexLambda
import app.settings.ComposeContentLambda
import kotlinx.coroutines.CoroutineScope
import java.time.Instant

class LazyListBuilder(
    private val positionState: ChannelMeta,
    private val lastAction: Boolean,
    private val device: Device,
    private val isLoading: Boolean,
    private val isLoaded: Boolean,
    private val hasData: Boolean,
    private val enabledAt: Long,
    private val onEnumSelected: (newValue: Any?) -> Unit,
    private val config: LanguageState,
    private val lastDeviceConfig: Instant?,
    private val onShowLoginPrompt: () -> Unit,
    private val viewModel: DeviceManager,
    private val entry: CoroutineScope,
    private val query: String,
    private val hint: String,
    private val collapsed: State<List<SessionInfo>>,
    private val expanded: State<Boolean>,
    private val states: MutableState<Boolean>,
    private val options: MutableState<String>,
    private val sortState: Language
) : Function1<LazyListScope, Unit> {

    /**
     * Every branch only appends items, so each call with a fresh scope rebuilds the same rows from
     * the same captured values.
     */
    override fun invoke(p1: LazyListScope) {
        // Only ordinals 0 to 2 are handled; any other ordinal throws NoWhenBranchMatchedException,
        // so a new section constant needs its own branch here.
        when (positionState.ordinal) {
            0 -> {
                // lastAction chooses between the full template list row and the toggle row; only
                // the toggle path can add up to two more rows below it.
                if (lastAction) {
                    p1.item(
                        content = composableLambdaInstance(
                            1591032768,
                            true,
                            TemplateListItem(
                                isLoading,
                                device,
                                enabledAt,
                                hasData,
                                onEnumSelected,
                                config,
                                lastDeviceConfig,
                                onShowLoginPrompt,
                                viewModel
                            )
                        )
                    )
                } else {
                    p1.item(
                        content = composableLambdaInstance(
                            -190444073,
                            true,
                            TemplateToggleItem(
                                device,
                                enabledAt,
                                hasData,
                                isLoading,
                                onEnumSelected
                            )
                        )
                    )
                    // The channel-index row is added only when UiHelpers.isNonZeroString accepts
                    // the device.
                    if (UiHelpers.isNonZeroString(device)) {
                        p1.item(
                            content = composableLambdaInstance(
                                -79037028,
                                true,
                                ChannelIndexLambda(device, 7, config)
                            )
                        )
                    }
                    // The ComposeContentLambda row, which carries the login prompt callback, is
                    // left out while loading.
                    if (!isLoading) {
                        p1.item(
                            content = composableLambdaInstance(
                                749021381,
                                true,
                                ComposeContentLambda(
                                    lastDeviceConfig,
                                    device,
                                    onShowLoginPrompt,
                                    viewModel,
                                    8
                                )
                            )
                        )
                    }
                }
                // The details row does not depend on lastAction and follows whichever top rows
                // were added. Example: lastAction false, isLoading false, isLoaded true and the
                // device check passing gives four items: toggle, channel index, content, details.
                if (isLoaded) {
                    p1.item(
                        content = composableLambdaInstance(
                            786341865,
                            true,
                            TemplateDetailsItem(
                                hasData,
                                isLoading,
                                viewModel,
                                device,
                                entry,
                                query,
                                hint,
                                collapsed,
                                expanded,
                                states,
                                options
                            )
                        )
                    )
                }
            }
            1 -> {
                // When not loading, the action row appears only with data, so isLoading false and
                // hasData false leaves this section empty.
                if (!isLoading) {
                    if (hasData) {
                        p1.item(
                            content = composableLambdaInstance(
                                -1478067986,
                                true,
                                DeviceActionRow(device, viewModel, sortState, 0)
                            )
                        )
                    }
                } else {
                    // While loading, a channel-index row takes the place of the action row,
                    // whatever hasData holds.
                    p1.item(
                        content = composableLambdaInstance(
                            467290359,
                            true,
                            ChannelIndexLambda(device, false, sortState, 8)
                        )
                    )
                }
            }
            // Mirrors section 1, but passes 1 as the action row's last argument and builds its
            // loading row from viewModel instead of sortState.
            2 -> {
                if (!isLoading) {
                    if (hasData) {
                        p1.item(
                            content = composableLambdaInstance(
                                874790255,
                                true,
                                DeviceActionRow(device, viewModel, sortState, 1)
                            )
                        )
                    }
                } else {
                    p1.item(
                        content = composableLambdaInstance(
                            -1474818696,
                            true,
                            ChannelIndexLambda(device, 9, viewModel)
                        )
                    )
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
