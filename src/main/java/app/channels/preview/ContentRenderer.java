package app.channels.preview;

import app.core2.UiHelpers;

public final class ContentRenderer implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function1 content;
    public final androidx.compose.ui.Modifier modifier;
    public final int flags;
    public final int kind;

    public ContentRenderer(androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function1 content, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    /**
     * This overload swaps content and modifier and always fixes kind 3, which lands in the default
     * ScreenBody branch.
     */
    public ContentRenderer(kotlin.jvm.functions.Function1 content, androidx.compose.ui.Modifier modifier, int flags) {
        this.kind = 3;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object left, Object right) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) left;
        Integer changedFlags = (Integer) right;
        // Kinds 0 and 1 both call OnlineScreenContent, 2 calls v.m_2.b, and any other kind calls
        // ScreenBody. flags | 1 sets bit 0, so flags 4 gives O(5).
        switch (kind) {
            case 0:
                changedFlags.getClass();
                int changed = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                OnlineMonitoringUi.OnlineScreenContent(changed, content, composer, modifier);
                return kotlin.Unit.INSTANCE;
            case 1:
                changedFlags.getClass();
                int changed0 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                OnlineMonitoringUi.OnlineScreenContent(changed0, content, composer, modifier);
                return kotlin.Unit.INSTANCE;
            case 2:
                changedFlags.intValue();
                int changed1 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                v.m_2.b(changed1, content, composer, modifier);
                return kotlin.Unit.INSTANCE;
            default:
                changedFlags.getClass();
                int changed2 = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
                UiHelpers.ScreenBody(changed2, content, composer, modifier);
                return kotlin.Unit.INSTANCE;
        }
    }
}
