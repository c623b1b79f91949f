/*
 * Registers itself as a provider under the key androidx.savedstate.Restarter when it is
 * constructed. When state is saved, it returns a Bundle that lists restoreClasses under
 * classes_to_restore, in insertion order.
 */
package app.savedstate;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry.SavedStateProvider;

public final class SavedStateRestarterRegistry implements SavedStateProvider {
    /**
     * Keeps insertion order and drops duplicates; nothing in this class adds to it, so an
     * untouched set saves an empty list.
     */
    public final LinkedHashSet restoreClasses;

    public SavedStateRestarterRegistry(SavedStateRegistry savedStateRegistry) {
        this.restoreClasses = new LinkedHashSet();
        // The registry throws IllegalArgumentException for a second provider under the same key,
        // so a second instance on one registry fails here.
        savedStateRegistry.registerSavedStateProvider("androidx.savedstate.Restarter", this);
    }

    @Override // SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        Pair[] pairs = new Pair[0];
        Bundle bundle = androidx.core.os.BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length));
        Collection collection = (Collection) CollectionsKt.toList(this.restoreClasses);
        // putStringArrayList needs an ArrayList, so the result of toList is copied unless it
        // already is one.
        bundle.putStringArrayList("classes_to_restore", collection instanceof ArrayList ? (ArrayList) collection : new ArrayList<>(collection));
        return bundle;
    }
}
