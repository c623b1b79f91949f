/*
 * Carries the state of a suspended PushSyncer.syncMessages call between resumptions. Its fields
 * hold that call's cache, key set, iterator, current key and recipient, and resuming re-enters
 * syncMessages with this object.
 */
package alert2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class BodyLoadContinuation extends ContinuationImpl {
    public Map cache;
    public int index;
    public Iterator iterator;
    public FcmRecipient model;
    public String key;
    public Set keys;
    public final PushSyncer owner;
    public Object result;
    public int size;
    public int flags;

    public BodyLoadContinuation(PushSyncer owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit of flags before re-entering and leaves the lower bits as they were.
        flags |= Integer.MIN_VALUE;
        return owner.syncMessages(null, this);
    }
}
