package app.settings;

/**
 * Both option buttons share one body. Variant 0 builds action 0 with firstOptionButtonContent, and
 * any other variant builds action 1 with secondOptionButtonContent.
 */
public final class ContentComposable implements Y5.e_2 {
    public final int variant;
    public final boolean flag;
    public final app.datetime.Language unitSystem;
    public final app.device2.DeviceManager viewModel;
    public final Z.X_2 valueState;
    public final Z.X_2 labelState;

    public ContentComposable(boolean flag, app.datetime.Language unitSystem, app.device2.DeviceManager viewModel, Z.X_2 valueState, Z.X_2 labelState, int variant) {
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
                Z.s_2 composer = (Z.s_2) obj;
                int intValue = (Integer) obj2;
                // Bit 0 of the mask, and whether its low two bits equal 2, decide between building
                // the button and calling composer.W().
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    boolean i = this.flag;
                    // The non-short-circuit | runs all three checks on flag, unitSystem.ordinal()
                    // and viewModel. The action is rebuilt if any check returns true or if the
                    // slot still holds Z.n_2.a.
                    boolean changedInstance = composer.g(i) | composer.d(this.unitSystem.ordinal()) | composer.h(this.viewModel);
                    Object nextSlotForCache = composer.Q();
                    if (changedInstance || nextSlotForCache == Z.n_2.a) {
                        // valueState and labelState are not among the checks, so swapping only
                        // those objects keeps the cached action.
                        SettingsActionLambda action = new SettingsActionLambda(0, this.unitSystem, this.viewModel, this.valueState, this.labelState, i);
                        composer.m0(action);
                        nextSlotForCache = action;
                    }
                    V.o_2.p((Y5.a_2) nextSlotForCache, null, false, null, null, null, ColumnStats.firstOptionButtonContent, composer, 805306368, 510);
                } else {
                    composer.W();
                }
                return K5.G_2.a;
            default:
                Z.s_2 composer2 = (Z.s_2) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.T(intValue2 & 1, (intValue2 & 3) != 2)) {
                    boolean i2 = this.flag;
                    boolean changedInstance2 = composer2.g(i2) | composer2.d(this.unitSystem.ordinal()) | composer2.h(this.viewModel);
                    Object nextSlotForCache2 = composer2.Q();
                    if (changedInstance2 || nextSlotForCache2 == Z.n_2.a) {
                        SettingsActionLambda action2 = new SettingsActionLambda(1, this.unitSystem, this.viewModel, this.valueState, this.labelState, i2);
                        composer2.m0(action2);
                        nextSlotForCache2 = action2;
                    }
                    V.o_2.p((Y5.a_2) nextSlotForCache2, null, false, null, null, null, ColumnStats.secondOptionButtonContent, composer2, 805306368, 510);
                } else {
                    composer2.W();
                }
                return K5.G_2.a;
        }
    }
}
