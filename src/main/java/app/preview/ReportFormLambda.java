/*
 * Stores the wizard step, step callback, draft, settings, device config, four status booleans and
 * the error list. On invoke it passes all of them, with the first argument, to
 * ReportComposables.ReportSections. Both variant branches make the same call, with Z.i_2.O(49) as
 * the last argument.
 */
package app.preview;

import java.util.List;
import K4.Device;
import M4.SessionSummary;
import X4.ReportSettings;

public final class ReportFormLambda implements Y5.e_2 {
    public final int step;
    public final int variant;
    public final Y5.c_2 onStep;
    public final boolean isLoading;
    public final boolean readOnly;
    public final boolean isDirty;
    public final boolean canSubmit;
    public final ReportSettings formState;
    public final SessionSummary draft;
    public final Device config;
    public final List errors;

    /**
     * The parameter order here differs from the field order. ReportSections receives step, onStep,
     * draft, formState, config, isLoading, isDirty, readOnly, canSubmit and errors in that
     * sequence. The compiler cannot catch two boolean arguments swapped by a caller.
     */
    public ReportFormLambda(int step, Y5.c_2 onStep, SessionSummary draft, ReportSettings formState, Device config, boolean isLoading, boolean isDirty, boolean readOnly, boolean canSubmit, List errors, int flags, int variant) {
        this.variant = variant;
        this.step = step;
        this.onStep = onStep;
        this.draft = draft;
        this.formState = formState;
        this.config = config;
        this.isLoading = isLoading;
        this.isDirty = isDirty;
        this.readOnly = readOnly;
        this.canSubmit = canSubmit;
        this.errors = errors;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (variant) {
            case 0: {
                Z.s_2 composer = (Z.s_2) arg1;
                ReportComposables.ReportSections(step, onStep, draft, formState, config, isLoading, isDirty, readOnly, canSubmit, errors, composer, Z.i_2.O(49));
                break;
            }
            default: {
                Z.s_2 composer = (Z.s_2) arg1;
                ReportComposables.ReportSections(step, onStep, draft, formState, config, isLoading, isDirty, readOnly, canSubmit, errors, composer, Z.i_2.O(49));
                break;
            }
        }
        return K5.G_2.a;
    }
}
