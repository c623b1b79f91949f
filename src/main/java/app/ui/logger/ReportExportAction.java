/*
 * Builds an encoded custom template from the entered name and six threshold states, then hands the
 * resulting string to callback. For an EmptyReport state the third argument to
 * encodeCustomTemplate is a fresh generateId result derived from the processed name. For an Edit
 * state that position takes the Edit's bounds value instead. Any other Change throws
 * NoWhenBranchMatchedException before callback is reached.
 */
package app.ui.logger;

import app.report.SanpinTemplateStore;

import Z.X_2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.Json;

public final class ReportExportAction implements Function0 {
    public final Change state;
    public final Function1 callback;
    public final X_2 textInput;
    public final X_2 temperatureMin;
    public final X_2 temperatureMax;
    public final X_2 humidityMin;
    public final X_2 humidityMax;
    public final X_2 pressureMin;
    public final X_2 pressureMax;

    public ReportExportAction(Change change, Function1 function1, X_2 mutableState, X_2 mutableState2, X_2 mutableState3, X_2 mutableState4, X_2 mutableState5, X_2 mutableState6, X_2 mutableState7) {
        this.state = change;
        this.callback = function1;
        this.textInput = mutableState;
        this.temperatureMin = mutableState2;
        this.temperatureMax = mutableState3;
        this.humidityMin = mutableState4;
        this.humidityMax = mutableState5;
        this.pressureMin = mutableState6;
        this.pressureMax = mutableState7;
    }

    @Override
    public final Object invoke() {
        Change change = this.state;
        boolean z = change instanceof EmptyReport;
        X_2 mutableState5 = this.textInput;
        X_2 mutableState4 = this.temperatureMin;
        X_2 mutableState3 = this.temperatureMax;
        X_2 mutableState2 = this.humidityMin;
        X_2 mutableState = this.humidityMax;
        X_2 mutableState6 = this.pressureMin;
        X_2 mutableState7 = this.pressureMax;
        String str;
        if (z) {
            Json json = SanpinTemplateStore.json;
            // The name is read from textInput and passed through h6.i_2.V0; the result serves both
            // as the template name and as the input to generateId.
            String obj = h6.i_2.V0((String) mutableState5.getValue()).toString();
            // Despite the shuffled local names, toThresholdSet receives temperatureMin,
            // temperatureMax, humidityMin, humidityMax, pressureMin and pressureMax in that order.
            str = SanpinTemplateStore.encodeCustomTemplate(DeviceDialogsKt.toThresholdSet(mutableState4, mutableState3, mutableState2, mutableState, mutableState6, mutableState7), obj, SanpinTemplateStore.generateId(obj));
        } else {
            if (!(change instanceof Edit)) {
                throw new NoWhenBranchMatchedException();
            }
            Json json = SanpinTemplateStore.json;
            String obj2 = h6.i_2.V0((String) mutableState5.getValue()).toString();
            str = SanpinTemplateStore.encodeCustomTemplate(DeviceDialogsKt.toThresholdSet(mutableState4, mutableState3, mutableState2, mutableState, mutableState6, mutableState7), obj2, ((Edit) change).bounds);
        }
        // Reached once per invoke, after either branch has produced str.
        this.callback.invoke(str);
        return Unit.INSTANCE;
    }
}
