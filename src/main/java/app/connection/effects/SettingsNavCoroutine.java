/*
 * A suspend lambda with two bodies chosen by kind; both read the current MainTab from
 * connectionState and work with the shared SettingsHubState. invoke creates a fresh copy through
 * create and runs it at once, and neither body suspends. Kind 0 moves the hub back to its Hub page
 * whenever the tab is anything other than Settings. Any other kind starts a Timing entry named
 * after the current hub page, but only while the tab is Settings.
 */
package app.connection.effects;

import app.settings2.SettingsHubState;
import app.settings2.SettingsHubPage;
import app.logging.Timing;
import navigation.MainTab;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
public final class SettingsNavCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final SettingsHubState hub;
    public final MutableState connectionState;

    public SettingsNavCoroutine(SettingsHubState settingsHubState, MutableState mutableState, kotlin.coroutines.Continuation continuation, int i7) {
        super(2, continuation);
        this.kind = i7;
        this.hub = settingsHubState;
        this.connectionState = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0: {
                return new SettingsNavCoroutine(this.hub, this.connectionState, continuation, 0);
            }

            default: {
                // Every kind other than 0 becomes 1 in the copy, which runs the same body.
                return new SettingsNavCoroutine(this.hub, this.connectionState, continuation, 1);
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                return ((SettingsNavCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }

            default: {
                return ((SettingsNavCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // A null tab also counts as not Settings, so the hub is reset in that case as
                // well.
                if (((MainTab) this.connectionState.getValue()) != MainTab.Settings) {
                    SettingsHubState settingsHubState = this.hub;
                    // Calling getClass on a null hub throws, so a null hub fails here before
                    // setSection runs.
                    settingsHubState.getClass();
                    settingsHubState.setSection(SettingsHubPage.Hub);
                }

                return Unit.INSTANCE;
            }

            default: {
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                if (((MainTab) this.connectionState.getValue()) == MainTab.Settings) {
                    // The label is nav:settings: followed by the enum name; for example, it is
                    // nav:settings:Hub when the section holds SettingsHubPage.Hub. A null section
                    // value throws here.
                    Timing.INSTANCE.start("nav:settings:" + ((SettingsHubPage) this.hub.getSection().getValue()).name());
                }

                return Unit.INSTANCE;
            }
        }
    }
}
