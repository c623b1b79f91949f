/*
 * Captures every argument OnlineMonitoringUi.ChannelRows takes apart from the composer and its
 * flags. Each time the object is invoked as a two-argument function with a Composer and an
 * Integer, it replays that call. The fields are set once in the constructor and never reassigned,
 * so every replay draws rows from the same lists, session data and configuration objects.
 */
package app.channels.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.dialogs.StateFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.datetime.Language;
import app.device.DeviceType;
import app.report.DerivedHygroConfig;
import app.session.TimedSamples;

import java.util.List;

public final class ChartTableRenderer implements Function2 {
    public final List points;
    public final DeviceType chartConfig;
    public final List columns;
    public final boolean compact;
    public final Modifier modifier;
    public final List labels;
    public final TimedSamples sessionData;
    public final DerivedHygroConfig tableConfig;
    public final Language formatter;
    public final int kind;

    public ChartTableRenderer(List points, List columns, TimedSamples sessionData, DeviceType chartConfig,
            DerivedHygroConfig tableConfig, List labels, Language formatter, boolean compact, Modifier modifier,
            int changedFlags, int kind) {
        this.kind = kind;
        this.points = points;
        this.columns = columns;
        this.sessionData = sessionData;
        this.chartConfig = chartConfig;
        this.tableConfig = tableConfig;
        this.labels = labels;
        this.formatter = formatter;
        this.compact = compact;
        this.modifier = modifier;
    }

    /**
     * The first argument must be a Composer and the second an Integer. A null second argument
     * makes getClass() throw NullPointerException, and a non-Integer fails the cast with
     * ClassCastException, both before anything is drawn.
     */
    @Override
    public final Object invoke(Object left, Object right) {
        // Kind 0 and every other value lead to the same ChannelRows call.
        switch (kind) {
            case 0:
                Composer composer0 = (Composer) left;
                ((Integer) right).getClass();
                // The flags come from a fixed constant run through StateFactory.updateChangedFlags
                // and never from the value of the second argument.
                int changed0 = StateFactory.updateChangedFlags(196609);
                OnlineMonitoringUi.ChannelRows(points, columns, sessionData, chartConfig, tableConfig, labels, formatter, compact, modifier, composer0, changed0);
                return Unit.INSTANCE;
            default:
                Composer composer1 = (Composer) left;
                ((Integer) right).getClass();
                int changed1 = StateFactory.updateChangedFlags(196609);
                OnlineMonitoringUi.ChannelRows(points, columns, sessionData, chartConfig, tableConfig, labels, formatter, compact, modifier, composer1, changed1);
                return Unit.INSTANCE;
        }
    }
}
