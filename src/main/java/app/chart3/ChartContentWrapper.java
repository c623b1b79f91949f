package app.chart3;

import K5.G_2;
import app.ui.datatable.Destination;

/**
 * Calls chartTopBar again with the same captured arguments. Arguments are passed in constructor
 * order, so each must sit in the position chartTopBar expects, whatever the field names suggest.
 */
public final class ChartContentWrapper implements Y5.e_2 {
    public final Destination $chartData;
    public final Y5.c_2 $onChanged;
    public final boolean $isLoading;
    public final boolean $fullscreen;
    public final boolean $enabled;
    public final Y5.a_2 $onOpenSettings;
    public final Y5.a_2 $onOpenAnalysis;
    public final Y5.a_2 $onFullscreen;
    public final Y5.a_2 $onClose;
    public final Y5.a_2 $onReset;

    public ChartContentWrapper(Destination destination, Y5.c_2 function1, boolean z, boolean z2, Y5.a_2 function0, Y5.a_2 function02, Y5.a_2 function03, Y5.a_2 function04, Y5.a_2 function05, boolean z3, int i) {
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
        Z.s_2 composer = (Z.s_2) obj;
        // Only the first invoke argument, the composer, is used. The flags passed on come from a
        // fixed value run through Z.i_2.O.
        ChartScreenKt.chartTopBar(this.$chartData, this.$onChanged, this.$fullscreen, this.$enabled, this.$onOpenSettings, this.$onOpenAnalysis, this.$onFullscreen, this.$onClose, this.$onReset, this.$isLoading, composer, Z.i_2.O(100859905));
        return G_2.a;
    }
}
