package http2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The compact saved-reports row's click (ThumbnailListContent): hands the report's absolute path to the
 * list's open callback.
 */
public final class ThumbnailOpenAction implements Function0 {
    public final Function1 onOpen;
    public final int kind;
    public final String path;

    public ThumbnailOpenAction(Function1 onOpen, int kind, String path) {
        this.onOpen = onOpen;
        this.kind = kind;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        this.onOpen.invoke(this.path);
        return Unit.INSTANCE;
    }
}
