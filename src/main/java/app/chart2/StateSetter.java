/*
 * Writes one ChartState setting per invocation, chosen by kind, from the single argument it is
 * given, then returns Unit. Grid line counts pass through MathUtils.coerceIn with bounds 3 and 14,
 * booleans are stored as given, text sizes arrive as Integer and are stored as float, and the
 * default branch maps an index to a ChartLayout. Several kinds write the same state; for example,
 * 0 and 3 both set the Y grid line count.
 */
package app.chart2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.core2.MathUtils;

public final class StateSetter implements Function1 {
    public final int kind;
    public final ChartState state;

    public StateSetter(ChartState dragState, int kind) {
        this.kind = kind;
        this.state = dragState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // With bounds 3 and 14, a request for 20 lines is stored as 14 and one for 1 as 3;
                // values inside the range pass unchanged.
                int count = MathUtils.coerceIn((Integer) obj, 3, 14);
                this.state.getYGridLinesState().setValue(count);
                break;
            }
            case 1: {
                Boolean value = (Boolean) obj;
                // A null argument fails here, before the state is touched.
                value.booleanValue();
                this.state.getShowCursorState().setValue(value);
                break;
            }
            case 2: {
                int count = MathUtils.coerceIn((Integer) obj, 3, 14);
                this.state.getXGridLinesState().setValue(count);
                break;
            }
            case 3: {
                int count = MathUtils.coerceIn((Integer) obj, 3, 14);
                this.state.getYGridLinesState().setValue(count);
                break;
            }
            case 4: {
                Boolean value = (Boolean) obj;
                value.booleanValue();
                this.state.getCursorSnapToPointState().setValue(value);
                break;
            }
            case 5: {
                Boolean value = (Boolean) obj;
                value.booleanValue();
                this.state.getSmoothCurvesState().setValue(value);
                break;
            }
            case 6: {
                Boolean value = (Boolean) obj;
                value.booleanValue();
                this.state.getShowCursorState().setValue(value);
                break;
            }
            case 7: {
                Boolean value = (Boolean) obj;
                value.booleanValue();
                this.state.getSmoothCurvesState().setValue(value);
                break;
            }
            case 8: {
                Boolean value = (Boolean) obj;
                value.booleanValue();
                this.state.getCursorSnapToPointState().setValue(value);
                break;
            }
            case 9: {
                // Widened from int to float without any bounds, so 0 or a negative size is stored
                // as is.
                float value = ((Integer) obj).intValue();
                this.state.getAxisTextSizeState().setValue(value);
                break;
            }
            case 10: {
                float value = ((Integer) obj).intValue();
                this.state.getCursorTextSizeState().setValue(value);
                break;
            }
            case 11: {
                float value = ((Integer) obj).intValue();
                this.state.getAxisTextSizeState().setValue(value);
                break;
            }
            case 12: {
                float value = ((Integer) obj).intValue();
                this.state.getCursorTextSizeState().setValue(value);
                break;
            }
            case 13: {
                int count = MathUtils.coerceIn((Integer) obj, 3, 14);
                this.state.getXGridLinesState().setValue(count);
                break;
            }
            default: {
                // Only 0 selects COMBINED; any other index, such as 1 or -1, selects SPLIT. Kinds
                // 14 and up, and negative kinds, all land in this branch.
                ChartLayout seriesDisplayMode = ((Integer) obj).intValue() == 0 ? ChartLayout.COMBINED : ChartLayout.SPLIT;
                this.state.getLayoutModeState().setValue(seriesDisplayMode);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
