package app.savedstate;

import androidx.lifecycle.u_2;

import m2.P_2;

/**
 * Gives access to the registry that state providers register with.
 */
public interface SavedStateRegistryOwner extends u_2 {
    P_2 getSavedStateRegistry();
}
