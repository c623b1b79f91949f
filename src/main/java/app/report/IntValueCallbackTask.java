/*
 * Deferred call that binds a fixed int now and hands it to a one-argument callback when invoke
 * runs, returning Unit, so a value can be delivered later by whoever holds the task.
 */
package app.report;

public final class IntValueCallbackTask implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 callback;
    public final int kind;
    public final int value;

    public IntValueCallbackTask(int i, int i2, kotlin.jvm.functions.Function1 function1) {
        this.kind = i2;
        this.callback = function1;
        this.value = i;
    }

    @Override
    public final Object invoke() {
        // Every kind, including values outside 0..3, takes the same path: the value is boxed and
        // passed once to callback.
        switch (this.kind) {
            case 0:
                this.callback.invoke(Integer.valueOf(this.value));
                break;
            case 1:
                this.callback.invoke(Integer.valueOf(this.value));
                break;
            case 2:
                this.callback.invoke(Integer.valueOf(this.value));
                break;
            case 3:
                this.callback.invoke(Integer.valueOf(this.value));
                break;
            default:
                this.callback.invoke(Integer.valueOf(this.value));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
