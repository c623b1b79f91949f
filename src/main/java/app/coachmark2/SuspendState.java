/*
 * Continuation object that, on resume, stores the result and re-enters SettingsItem.process with
 * itself as the continuation, passing null for the controller and row and 0 for the int argument.
 */
package app.coachmark2;

import app.core2.SettingsItem;
import app.overlay2.CoachMarkController;
import app.wizard.StatisticsRow;
import O5.Continuation;
import Q5.ContinuationImpl;

/**
 * Suspend state class for coroutine support.
 */
public final class SuspendState extends ContinuationImpl {


    public Object result;
    public int label;
    public CoachMarkController scope;
    public StatisticsRow item;
    public int size;
    public int index;

    public SuspendState(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label, as Kotlin suspend state machines do, marks the next
        // process call as a resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        StatisticsRow item = null;
        CoachMarkController scope = null;
        Object result1 = SettingsItem.process(scope, item, 0, this);
        return result1;
    }
}
