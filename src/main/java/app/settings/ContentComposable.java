/*
 * Draws one of two text buttons whose click action is a remembered SettingsActionLambda, built
 * from the unit system, the device manager, two mutable states and a flag. Variant 0 builds the
 * action with variant 0 and the first option's content, and any other variant uses variant 1 and
 * the second option's content. The action is kept in the composer's remembered slot and rebuilt
 * only when its inputs change. A recomposition with the same inputs therefore hands the button the
 * same lambda instance.
 */
package app.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import material.TextButtons;

public final class ContentComposable implements Function2 {
    public final int variant;
    public final boolean flag;
    public final app.datetime.Language unitSystem;
    public final app.device2.DeviceManager viewModel;
    public final MutableState valueState;
    public final MutableState labelState;

    public ContentComposable(boolean flag, app.datetime.Language unitSystem, app.device2.DeviceManager viewModel, MutableState valueState, MutableState labelState, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.unitSystem = unitSystem;
        this.viewModel = viewModel;
        this.valueState = valueState;
        this.labelState = labelState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // shouldExecute decides from the changed flags whether this group must run. When
                // it returns false, skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    boolean i = this.flag;
                    // The non-short-circuit | makes every changed call run, because each one
                    // consults its own comparison slot; with || a true first check would skip the
                    // later calls and shift the slots. The enum is compared by ordinal and the
                    // view model by instance.
                    boolean changedInstance = composer.changed(i) | composer.changed(this.unitSystem.ordinal()) | composer.changedInstance(this.viewModel);
                    Object nextSlotForCache = composer.rememberedValue();
                    // The cached action is rebuilt when any key changed or when the slot is still
                    // empty, as on first composition.
                    if (changedInstance || nextSlotForCache == Composer.Companion.getEmpty()) {
                        SettingsActionLambda action = new SettingsActionLambda(0, this.unitSystem, this.viewModel, this.valueState, this.labelState, i);
                        composer.updateRememberedValue(action);
                        nextSlotForCache = action;
                    }
                    TextButtons.textButton((Function0) nextSlotForCache, null, false, null, null, null, ColumnStats.firstOptionButtonContent, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    boolean i2 = this.flag;
                    boolean changedInstance2 = composer2.changed(i2) | composer2.changed(this.unitSystem.ordinal()) | composer2.changedInstance(this.viewModel);
                    Object nextSlotForCache2 = composer2.rememberedValue();
                    if (changedInstance2 || nextSlotForCache2 == Composer.Companion.getEmpty()) {
                        SettingsActionLambda action2 = new SettingsActionLambda(1, this.unitSystem, this.viewModel, this.valueState, this.labelState, i2);
                        composer2.updateRememberedValue(action2);
                        nextSlotForCache2 = action2;
                    }
                    TextButtons.textButton((Function0) nextSlotForCache2, null, false, null, null, null, ColumnStats.secondOptionButtonContent, composer2, 805306368, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
