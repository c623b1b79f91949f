package app.compose.support;

import app.logging.Timing;
import com.russhwolf.settings.NoArgKt;

/**
 * The chart screen's two no-argument lambdas (ChartScreenKt's NoOp): the first commit's LambdaDispatcher kinds 2 (the
 * chart coach mark is seen) and 3 (the chart screen's ready timing), whose merged file holds library lambdas that
 * cannot compile. Any other index does nothing.
 */
public final class ChartLambdas implements kotlin.jvm.functions.Function0<Object> {
    public final int index;

    public ChartLambdas(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 2:
                NoArgKt.Settings().putBoolean("chart.display.coachmarkSeen", true);
                break;
            case 3:
                Timing.INSTANCE.stop("ChartPerf", "screen:chart", "ready=true");
                break;
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
