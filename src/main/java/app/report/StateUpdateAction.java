/*
 * Performs one fixed update on a single Compose MutableState when invoked, with kind choosing the
 * update. Kinds 0 and 1 move a YearMonth back or forward one month, and kind 2 toggles a Boolean.
 * Other kinds set true or false directly or through CoreHelper.setState, or clear the state to
 * null, and kind 7 also sends an analytics event. For kinds 0 to 2 the held value is cast, so it
 * must be a YearMonth or a non-null Boolean. Kinds 28 and up, and negative kinds, set false.
 */
package app.report;

import app.core2.CoreHelper;
import androidx.compose.runtime.MutableState;
import app.trace.AppUtils;
import java.time.YearMonth;

public final class StateUpdateAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState state;

    public StateUpdateAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    /**
     * Returns Unit after exactly one branch runs; each call re-reads the current value, so
     * repeated calls with kind 0 keep stepping back a month.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // YearMonth handles the year rollover, e.g. January minus one month becomes
                // December of the previous year.
                this.state.setValue(((YearMonth) this.state.getValue()).minusMonths(1L));
                break;
            case 1:
                this.state.setValue(((YearMonth) this.state.getValue()).plusMonths(1L));
                break;
            case 2:
                MutableState mutableState = this.state;
                // XOR with true negates the stored Boolean; a null value throws on unboxing.
                mutableState.setValue(true ^ ((Boolean) mutableState.getValue()).booleanValue());
                break;
            case 3:
                this.state.setValue(Boolean.FALSE);
                break;
            case 4:
                // Kinds 4, 7, 11, 13 and 15 go through CoreHelper.setState rather than setValue.
                CoreHelper.setState(this.state, true);
                break;
            case 5:
                this.state.setValue(Boolean.TRUE);
                break;
            case 6:
                this.state.setValue(Boolean.FALSE);
                break;
            case 7:
                CoreHelper.setState(this.state, true);
                // The analytics event is sent after the state is set, with no parameters.
                AppUtils.reportAnalyticsEvent("drawer_menu_open", kotlin.collections.MapsKt.emptyMap());
                break;
            case 8:
                this.state.setValue(Boolean.FALSE);
                break;
            case 9:
                this.state.setValue(Boolean.TRUE);
                break;
            case 10:
                this.state.setValue(Boolean.TRUE);
                break;
            case 11:
                CoreHelper.setState(this.state, false);
                break;
            case 12:
                this.state.setValue(Boolean.TRUE);
                break;
            case 13:
                CoreHelper.setState(this.state, false);
                break;
            case 14:
                this.state.setValue(Boolean.FALSE);
                break;
            case 15:
                CoreHelper.setState(this.state, false);
                break;
            case 16:
                this.state.setValue(Boolean.FALSE);
                break;
            case 17:
                this.state.setValue(Boolean.TRUE);
                break;
            case 18:
                this.state.setValue(Boolean.FALSE);
                break;
            case 19:
                // Kinds 19 and 20 clear the state, so its readers must accept null.
                this.state.setValue(null);
                break;
            case 20:
                this.state.setValue(null);
                break;
            case 21:
                this.state.setValue(Boolean.TRUE);
                break;
            case 22:
                this.state.setValue(Boolean.FALSE);
                break;
            case 23:
                this.state.setValue(Boolean.FALSE);
                break;
            case 24:
                this.state.setValue(Boolean.FALSE);
                break;
            case 25:
                this.state.setValue(Boolean.FALSE);
                break;
            case 26:
                this.state.setValue(Boolean.TRUE);
                break;
            case 27:
                this.state.setValue(Boolean.FALSE);
                break;
            case 28:
                this.state.setValue(Boolean.FALSE);
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
