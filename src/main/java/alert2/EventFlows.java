/*
 * Shares one app-wide event stream: a flow without replay that buffers up to four events, suspends
 * emitters when full and is also exposed wrapped in MultiTypeHolder.
 */
package alert2;

import app.ui4.MultiTypeHolder;

public abstract class EventFlows {
    public static final kotlinx.coroutines.flow.MutableSharedFlow mutableEvents = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 4, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);
    public static final MultiTypeHolder eventFlow = new MultiTypeHolder(EventFlows.mutableEvents, 26);
}
