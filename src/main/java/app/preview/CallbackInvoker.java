/*
 * Adapts a one-argument callback into a no-argument function: invoke boxes the stored index as an
 * Integer, passes it to the callback and returns Unit.
 */
package app.preview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
public final class CallbackInvoker implements Function0 {
    public final Function1 callback;
    public final int index;

    public CallbackInvoker(int index, Function1 callback) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Integer boxedIndex = index;
        callback.invoke(boxedIndex);
        return Unit.INSTANCE;
    }
}
