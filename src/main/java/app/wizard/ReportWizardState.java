package app.wizard;

import L5.u_2;

import Y5.a_2;

import Z.g0_2;
import Z.i_2;

import app.ui.IndexedAction;

import app.ui.datatable.DispatchFunction;

public final class ReportWizardState {
    public final g0_2 busy;
    public final g0_2 dialogVisible;
    public final g0_2 errorMessage;
    /**
     * Never assigned here, so it stays null until a caller sets it.
     */
    public a_2 onConfirm;
    public a_2 onDismiss;
    public final g0_2 loading;
    public final g0_2 selectedStep;
    public final g0_2 selectedDevice = i_2.D(null);
    public final g0_2 selectedTab = i_2.D(null);
    public final g0_2 selectedView = i_2.D(null);
    /**
     * Not touched by reset, so its contents outlive a wizard restart.
     */
    public final DispatchFunction store = new DispatchFunction(16);

    public ReportWizardState() {
        Boolean bool = Boolean.FALSE;
        this.loading = i_2.D(bool);
        this.errorMessage = i_2.D(null);
        this.dialogVisible = i_2.D(bool);
        this.selectedStep = i_2.D(u_2.a);
        this.busy = i_2.D(bool);
        this.onDismiss = new IndexedAction(28);
    }

    public final boolean isLoading() {
        return ((Boolean) this.loading.getValue()).booleanValue();
    }

    public final void setBusy(boolean busy) {
        this.busy.setValue(busy);
    }

    public final void setDialogVisible(boolean visible) {
        this.dialogVisible.setValue(visible);
    }

    /**
     * Returns every state holder to its constructor value. onConfirm, onDismiss and store are left
     * unchanged.
     */
    public final void reset() {
        this.loading.setValue(Boolean.FALSE);
        this.errorMessage.setValue(null);
        setDialogVisible(false);
        setBusy(false);
        this.selectedStep.setValue(u_2.a);
        this.selectedDevice.setValue(null);
        this.selectedTab.setValue(null);
        this.selectedView.setValue(null);
    }
}
