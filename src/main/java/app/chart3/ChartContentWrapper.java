/*
 * Holds a chart top bar's destination, change callback, five click callbacks and three flags, and
 * draws that bar when Compose invokes it as a content lambda with a Composer. All values are
 * captured in the constructor, and invoke only forwards them to ChartScreenKt.chartTopBar, so
 * every recomposition redraws with the same arguments.
 */
package app.chart3;

import app.ui.datatable.Destination;

public final class ChartContentWrapper implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Destination $chartData;
    public final kotlin.jvm.functions.Function1 $onChanged;
    public final boolean $isLoading;
    public final boolean $fullscreen;
    public final boolean $enabled;
    public final kotlin.jvm.functions.Function0 $onOpenSettings;
    public final kotlin.jvm.functions.Function0 $onOpenAnalysis;
    public final kotlin.jvm.functions.Function0 $onFullscreen;
    public final kotlin.jvm.functions.Function0 $onClose;
    public final kotlin.jvm.functions.Function0 $onReset;

    /**
     * Booleans map by position: z becomes $fullscreen, z2 becomes $enabled, and z3, which follows
     * the five callbacks, becomes $isLoading.
     */
    public ChartContentWrapper(Destination destination, kotlin.jvm.functions.Function1 function1, boolean z, boolean z2, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function0 function04, kotlin.jvm.functions.Function0 function05, boolean z3, int i) {
        this.$chartData = destination;
        this.$onChanged = function1;
        this.$fullscreen = z;
        this.$enabled = z2;
        this.$onOpenSettings = function0;
        this.$onOpenAnalysis = function02;
        this.$onFullscreen = function03;
        this.$onClose = function04;
        this.$onReset = function05;
        this.$isLoading = z3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The incoming obj2 flags are not read; a fixed constant passed through updateChangedFlags
        // is used instead.
        ChartScreenKt.chartTopBar(this.$chartData, this.$onChanged, this.$fullscreen, this.$enabled, this.$onOpenSettings, this.$onOpenAnalysis, this.$onFullscreen, this.$onClose, this.$onReset, this.$isLoading, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(100859905));
        return kotlin.Unit.INSTANCE;
    }
}
