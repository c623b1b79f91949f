/*
 * Wraps one MutableState in a no-argument action whose id decides what invoke does with it. Most
 * ids write a fixed Boolean, flip a Boolean or write Unit, and return Unit. The others read the
 * state and return a value derived from it. The state is read and written in place, so callers
 * must pair each id with a state holding the type its case casts to; a mismatch throws
 * ClassCastException only when invoke runs.
 */
package app.settings;

import java.util.Collection;
import java.util.List;
import app.chart2.ChartScreen;
import androidx.compose.runtime.MutableState;
import app.device2.LoadingProgress;
import androidx.compose.foundation.internal.InlineClassHelperKt;
import androidx.compose.foundation.lazy.LazyListItemProvider;
import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.ui.geometry.Offset;
import app.ui2.PanelDefaults;
import app.ui2.PanelState;
import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateToggle implements Function0 {
    public final int actionId;
    public final MutableState state;

    public StateToggle(MutableState state, int actionId) {
        this.actionId = actionId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.actionId) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 3:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 7:
                SettingsScreensKt.writeState(mutableState, true);
                return unit;
            case 8:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 9:
                // Builds a new list with plus and writes it back, leaving the old list untouched.
                // Starting from [a], the state becomes [a, ""].
                mutableState.setValue(CollectionsKt.plus((Collection) (List) mutableState.getValue(), ""));
                return unit;
            case 10:
                // Flips a stored Boolean, so true becomes false and false becomes true. A null
                // value throws when unboxed.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 14:
                // Returns the reported progress when there is one, and otherwise a fixed 0.3f, so
                // the caller always gets a Float. For example, hasProgress true with progress 0.75
                // yields 0.75.
                if (((LoadingProgress) mutableState.getValue()).getHasProgress()) {
                    return Float.valueOf(((LoadingProgress) mutableState.getValue()).getProgress());
                }
                return Float.valueOf(0.3f);
            case 15:
                // Wraps the stored content function in a new LazyListIntervalContent on every
                // call; nothing is cached between calls.
                return new LazyListIntervalContent((Function1) mutableState.getValue());
            case 16:
                // Calls the stored factory and casts its result, so each invoke can yield a
                // different provider.
                return (LazyListItemProvider) ((Function0) mutableState.getValue()).invoke();
            case 17:
                // In this case the state itself is checked for null, and null is returned instead
                // of throwing.
                if (mutableState != null) {
                    return (List) mutableState.getValue();
                }
                return null;
            case 18:
                return (Boolean) mutableState.getValue();
            case 19:
                // Cases 19 to 21 return the stored Offset. When it is null, the helper raises
                // IllegalStateException with "Required value was null.", and the following throw
                // covers the helper returning.
                Offset offset = (Offset) mutableState.getValue();
                if (offset != null) {
                    return offset;
                }
                InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                throw new KotlinNothingValueException();
            case 20:
                Offset offset2 = (Offset) mutableState.getValue();
                if (offset2 != null) {
                    return offset2;
                }
                InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                throw new KotlinNothingValueException();
            case 21:
                Offset offset3 = (Offset) mutableState.getValue();
                if (offset3 != null) {
                    return offset3;
                }
                InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                throw new KotlinNothingValueException();
            case 22:
                // Cases 22, 23, 25 and 26 read the value through readBoolean, negate it and store
                // the boxed result.
                mutableState.setValue(Boolean.valueOf(!SettingsScreensKt.readBoolean(mutableState)));
                return unit;
            case 23:
                mutableState.setValue(Boolean.valueOf(!SettingsScreensKt.readBoolean(mutableState)));
                return unit;
            case 24:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 25:
                mutableState.setValue(Boolean.valueOf(!SettingsScreensKt.readBoolean(mutableState)));
                return unit;
            case 26:
                mutableState.setValue(Boolean.valueOf(!SettingsScreensKt.readBoolean(mutableState)));
                return unit;
            case 27:
                // Stores the Unit instance itself, so this state's type must accept Unit.
                mutableState.setValue(unit);
                return unit;
            case 28:
                ((PanelState) mutableState.getValue()).getClass();
                float f = PanelDefaults.value;
                mutableState.setValue(new PanelState());
                return unit;
            default:
                // Every other id, negatives included, returns the stored Offset with no null
                // check, so a null passes through to the caller.
                return (Offset) mutableState.getValue();
        }
    }
}
