package app.settings;

/**
 * Routes one no-argument callback into one of ten composables by variant. Variant 9 and above go
 * to AlertSettingsDialog.
 */
public final class ComposableSlot implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final kotlin.jvm.functions.Function0 content;

    /**
     * flags is ignored, so this constructor behaves exactly like the two-argument one.
     */
    public ComposableSlot(int flags, int variant, kotlin.jvm.functions.Function0 content) {
        this.variant = variant;
        this.content = content;
    }

    public ComposableSlot(int variant, kotlin.jvm.functions.Function0 content) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int intValue = (Integer) obj2;
        switch (this.variant) {
            case 0:
                // Cases 0, 4, 6 and 7 test the mask and call composer.skipToGroupEnd() when the test fails. The
                // other cases forward directly and break to the shared return at the end.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The card is full width (fraction 1.0), and its content is an
                    // ActionComposable variant 0 over the same callback.
                    cards.SectionCards.sectionCard(layout.Sizes.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), lambdas.ComposableLambdas.remember(1990141123, new ActionComposable(0, this.content), composer), composer, 3078);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                // The value passed is app.dialogs.StateFactory.updateChangedFlags(1) here, but the dialog cases 5 and 9 pass
                // app.dialogs.StateFactory.updateChangedFlags(7). Keep each value with its target.
                app.callback.SharedUtils.showBackBar(this.content, composer, app.dialogs.StateFactory.updateChangedFlags(1));
                break;
            case 2:
                app.util.EclerkUtils.topBarWithBack(this.content, composer, app.dialogs.StateFactory.updateChangedFlags(1));
                break;
            case 3:
                app.util.CompatHelper.backButton(this.content, composer, app.dialogs.StateFactory.updateChangedFlags(1));
                break;
            case 4:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    androidx.compose.runtime.internal.ComposableLambda composable = app.ui.config.DeviceComposables.deviceFooterContent;
                    V.o_2.p(this.content, null, false, null, null, null, composable, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                app.ui.logger.DeviceDialogsKt.ShowDismissPrompt(this.content, composer, app.dialogs.StateFactory.updateChangedFlags(7));
                break;
            case 6:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    androidx.compose.runtime.internal.ComposableLambda composable2 = app.ui.logger.DeviceDialogsKt.ConfirmLambda;
                    V.o_2.p(this.content, null, false, null, null, null, composable2, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    androidx.compose.runtime.internal.ComposableLambda composable3 = app.ui.logger.DeviceDialogsKt.ContentLambda;
                    V.o_2.p(this.content, null, false, null, null, null, composable3, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                app.core2.AppHelpers.showActionButton(this.content, composer, app.dialogs.StateFactory.updateChangedFlags(1));
                break;
            default:
                app.channels.preview.OnlineMonitoringUi.AlertSettingsDialog(this.content, composer, app.dialogs.StateFactory.updateChangedFlags(7));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
