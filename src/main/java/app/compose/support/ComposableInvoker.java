/*
 * Adapts a composable call to BackHandler: it ignores the Integer argument's value and passes the
 * stored flag, callback and default bits, with the Composer, straight through.
 */
package app.compose.support;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.activity.compose.BackHandlerKt;

public final class ComposableInvoker implements kotlin.jvm.functions.Function2 {

    public final boolean flag;
    public final kotlin.jvm.functions.Function0 content;
    public final int changedBits;
    public final int defaultBits;

    public ComposableInvoker(boolean flag, kotlin.jvm.functions.Function0 content, int changedBits, int defaultBits) {
        this.flag = flag;
        this.content = content;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer dial = (Composer) o;
        ((Integer)o2).getClass();
        // ORs 1 into the stored changed bits before updateChangedFlags sees them, so a stored
        // value of 0 reaches it as 1.
        int updatedBits = app.dialogs.StateFactory.updateChangedFlags(this.changedBits | 1);
        kotlin.jvm.functions.Function0 content = this.content;
        BackHandlerKt.BackHandler(this.flag, content, dial, updatedBits, this.defaultBits);
        return Unit.INSTANCE;
    }
}
