/*
 * Forwards launch input to the activity launcher held in a wrapped a_2, failing while that
 * launcher is null.
 */
package app.compose.support;

import app.core2.p_2;

public final class LauncherBridge extends p_2 {
    public final a_2 launcher;

    public LauncherBridge(a_2 launcher) {
        this.launcher = launcher;
    }

    public final void T(Object input) {
        // Read on every call, so a launcher assigned after construction is still used.
        g.f activityLauncher = launcher.a;
        if (activityLauncher == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }
        activityLauncher.T(input);
    }
}
