/*
 * Collects flow values into two MutableStates, chosen by variant. Variant 0 takes a SettingsRoute,
 * clears selection and stores redirectChartTab's result for that route in linked. Any other
 * variant stores the emitted MainTab in selection and passes linked with false to
 * SessionHelper.setFlag.
 */
package app.connection.effects;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import app.core2.SessionHelper;
import app.ui.datatable.PendingDataViewKt;

import navigation.MainTab;
import navigation.SettingsRoute;

public final class StateCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int variant;
    public final MutableState selection;
    public final MutableState linked;

    public StateCollector(MutableState selection, MutableState linked, int variant) {
        this.variant = variant;
        this.selection = selection;
        this.linked = linked;
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        switch (variant) {
            case 0:
                {
                    // The cast throws ClassCastException if the flow emits anything other than a
                    // SettingsRoute.
                    SettingsRoute route = (SettingsRoute) value;
                    selection.setValue(null);
                    linked.setValue(PendingDataViewKt.redirectChartTab(route));
                    return Unit.INSTANCE;
                }
            default:
                {
                    MainTab tab = (MainTab) value;
                    selection.setValue(tab);
                    SessionHelper.setFlag(linked, false);
                    return Unit.INSTANCE;
                }
        }
    }
}
