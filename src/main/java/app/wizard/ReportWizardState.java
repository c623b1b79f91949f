package app.wizard;

import L5.u_2;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import app.ui.IndexedAction;

import app.ui.datatable.DispatchFunction;

public final class ReportWizardState {
    public final MutableState busy;
    public final MutableState dialogVisible;
    public final MutableState errorMessage;
    /**
     * Never assigned here, so it stays null until a caller sets it.
     */
    public Function0 onConfirm;
    public Function0 onDismiss;
    public final MutableState loading;
    public final MutableState selectedStep;
    public final MutableState selectedDevice = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState selectedTab = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState selectedView = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Not touched by reset, so its contents outlive a wizard restart.
     */
    public final DispatchFunction store = new DispatchFunction(16);

    public ReportWizardState() {
        Boolean bool = Boolean.FALSE;
        this.loading = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(bool, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.errorMessage = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.dialogVisible = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(bool, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.selectedStep = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(u_2.a, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.busy = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(bool, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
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
