/*
 * Keeps saved-state bookkeeping for an owner and attaches it once. performAttach checks the
 * owner's state and the attached flag, runs the attach callback, then adds a W.a_2 observer to the
 * object returned by owner.g().
 */
package app.savedstate2;

import android.os.Bundle;

import androidx.lifecycle.N_2;
import androidx.lifecycle.o_2;
import androidx.lifecycle.u_2;

import java.util.LinkedHashMap;

public final class SavedStateRestarter {
    public final N_2 attachCallback;
    public boolean isAttached;
    public boolean isRestored;
    public boolean allowRestore = true;
    public final Y2.i_2 providers = new Y2.i_2(27);
    public final LinkedHashMap components = new LinkedHashMap();
    public final q2.e_2 owner;
    public Bundle restoredState;

    public SavedStateRestarter(q2.e_2 owner, N_2 attachCallback) {
        this.owner = owner;
        this.attachCallback = attachCallback;
    }

    public final void performAttach() {
        u_2 savedStateRegistryAccess = this.owner;
        // Attaching is allowed only while the state read from owner.g() is still INITIALIZED, and
        // only once.
        if (savedStateRegistryAccess.g().d != o_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        if (this.isAttached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        this.attachCallback.invoke();
        savedStateRegistryAccess.g().a(new W.a_2(this, 1));
        // Set last, so that if the callback or the registration throws, the restarter is not
        // marked as attached.
        this.isAttached = true;
    }
}
