package app.connection.effects;

import app.settings2.SettingsHubState;
import app.settings2.ReportState;
import app.logging.Timing;
import navigation.MainTab;
import K5.G_2;
import Z.X_2;

/**
 * Kind 0 opens the Hub section when the Settings tab is not current. Kind 1 starts a timing mark
 * when it is.
 */
public final class SettingsNavCoroutine extends Q5.i_2 implements Y5.e_2 {
    public final int kind;
    public final SettingsHubState hub;
    public final X_2 connectionState;

    public SettingsNavCoroutine(SettingsHubState settingsHubState, X_2 mutableState, O5.d_2 continuation, int i7) {
        super(2, continuation);
        this.kind = i7;
        this.hub = settingsHubState;
        this.connectionState = mutableState;
    }

    @Override
    public final O5.d_2 create(Object obj, O5.d_2 continuation) {
        switch (this.kind) {
            case 0: {
                return new SettingsNavCoroutine(this.hub, this.connectionState, continuation, 0);
            }

            default: {
                return new SettingsNavCoroutine(this.hub, this.connectionState, continuation, 1);
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                return ((SettingsNavCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(G_2.a);
            }

            default: {
                return ((SettingsNavCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(G_2.a);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                g3.a_2.P(obj);
                // Skipped while Settings is already current, so an open section there is not
                // replaced by Hub.
                if (((MainTab) this.connectionState.getValue()) != MainTab.Settings) {
                    SettingsHubState settingsHubState = this.hub;
                    // getClass() throws NullPointerException on a null hub before openSection is
                    // reached.
                    settingsHubState.getClass();
                    settingsHubState.openSection(ReportState.Hub);
                }

                return G_2.a;
            }

            default: {
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                g3.a_2.P(obj);
                if (((MainTab) this.connectionState.getValue()) == MainTab.Settings) {
                    // The key is the prefix plus the enum name, e.g. "nav:settings:Hub" for
                    // ReportState.Hub. A null section value throws on name().
                    Timing.start("nav:settings:" + ((ReportState) this.hub.section.getValue()).name());
                }

                return G_2.a;
            }
        }
    }
}
