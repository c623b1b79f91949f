/*
 * Holds the report wizard's observable state in Compose MutableState cells, each made by D, along
 * with confirm and dismiss callbacks and a DispatchFunction store. reset puts every state cell
 * back to its starting value and leaves the callbacks and the store untouched.
 */
package app.wizard;

import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

import app.ui.datatable.DispatchFunction;

public final class ReportWizardState {
    /**
     * With structural equality, setting a value that equals the current one by equals does not
     * count as a change for observers.
     */
    private static MutableState D(Object value) {
        return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(value, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    }

    public final MutableState busy;
    public final MutableState dialogVisible;
    public final MutableState errorMessage;
    /**
     * Starts null; only onDismiss gets a default in the constructor.
     */
    public Function0 onConfirm;
    public Function0 onDismiss;
    public final MutableState loading;
    public final MutableState selectedStep;
    public final MutableState selectedDevice = D(null);
    public final MutableState selectedTab = D(null);
    public final MutableState selectedView = D(null);
    public final DispatchFunction store = new DispatchFunction(16);

    public ReportWizardState() {
        Boolean bool = Boolean.FALSE;
        this.loading = D(bool);
        this.errorMessage = D(null);
        this.dialogVisible = D(bool);
        this.selectedStep = D(EmptyList.INSTANCE);
        this.busy = D(bool);
        // IndexedAction kind 28 (in no file): does nothing until a caller sets onDismiss.
        this.onDismiss = () -> kotlin.Unit.INSTANCE;
    }

    public final boolean isLoading() {
        // Unboxes the stored Boolean, which starts as FALSE.
        return ((Boolean) this.loading.getValue()).booleanValue();
    }

    public final void setBusy(boolean busy) {
        this.busy.setValue(busy);
    }

    public final void setDialogVisible(boolean visible) {
        this.dialogVisible.setValue(visible);
    }

    /**
     * Each cell is set independently, so the order does not matter: loading, dialog and busy
     * become false, error and selections become null, and the step list becomes empty.
     */
    public final void reset() {
        this.loading.setValue(Boolean.FALSE);
        this.errorMessage.setValue(null);
        setDialogVisible(false);
        setBusy(false);
        this.selectedStep.setValue(EmptyList.INSTANCE);
        this.selectedDevice.setValue(null);
        this.selectedTab.setValue(null);
        this.selectedView.setValue(null);
    }
}
