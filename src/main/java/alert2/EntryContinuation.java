/*
 * Holds the locals of a suspended NotificationService.sendAlerts call, including the current
 * payload, a saved send result and several step counters. Resuming re-enters sendAlerts with this
 * object.
 */
package alert2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EntryContinuation extends ContinuationImpl {
    public ViolationRemotePayload entry;
    public RemoteAlertSendResult saved;
    public int flags;
    public int stepA;
    public int stepB;
    public final NotificationService owner;
    public int stepC;
    public int stepD;
    public Object result;

    public EntryContinuation(NotificationService owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of flags and keeps the lower bits.
        this.flags |= Integer.MIN_VALUE;
        return owner.sendAlerts(null, this);
    }
}
