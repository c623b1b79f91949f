package app.savedstate;

import kotlin.Pair;
import L5.n_2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

import m2.P_2;

public final class SavedStateRestarterRegistry implements SavedStateProvider {
    public final LinkedHashSet restoreClasses;

    public SavedStateRestarterRegistry(P_2 savedStateRegistry) {
        this.restoreClasses = new LinkedHashSet();
        // Registered under this key so the registry calls saveState when it saves.
        savedStateRegistry.e("androidx.savedstate.Restarter", this);
    }

    @Override // app.savedstate.SavedStateProvider
    public final Bundle saveState() {
        Pair[] pairs = new Pair[0];
        Bundle bundle = a.a_2.p(Arrays.copyOf(pairs, pairs.length));
        Collection collection = (Collection) n_2.h1(this.restoreClasses);
        // Bundle only accepts an ArrayList, so the collection is reused if it already is one and
        // copied otherwise.
        bundle.putStringArrayList("classes_to_restore", collection instanceof ArrayList ? (ArrayList) collection : new ArrayList<>(collection));
        return bundle;
    }
}
