/*
 * Launches a coroutine on a stored scope that runs a LaunchBlock for a LazyListState, and returns
 * Unit without waiting for it. Variant 0 builds the block with kind 1 and any other variant with
 * kind 2. The block is created with a null continuation.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lists.LaunchBlock;
import androidx.compose.foundation.lazy.LazyListState;
import kotlinx.coroutines.CoroutineScope;
import app.coroutines.CoroutineHelper;

public final class ScopeLaunchAction implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final LazyListState owner;

    public ScopeLaunchAction(CoroutineScope scope, LazyListState owner, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Each call launches a new coroutine, so calls in quick succession can leave
                // several running on the same LazyListState at once.
                CoroutineHelper.launch(this.scope, null, new LaunchBlock(this.owner, (Continuation) null, 1), 3);
                return Unit.INSTANCE;
            default:
                CoroutineHelper.launch(this.scope, null, new LaunchBlock(this.owner, (Continuation) null, 2), 3);
                return Unit.INSTANCE;
        }
    }
}
