/*
 * Lets a lifecycle owner also hand out its SavedStateRegistry, where savable state providers are
 * registered.
 */
package app.savedstate;

import androidx.lifecycle.LifecycleOwner;

import androidx.savedstate.SavedStateRegistry;

public interface SavedStateRegistryOwner extends LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
