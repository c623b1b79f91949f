package app.session3;

import app.device2.LoadingProgress;
import app.session.DeviceDataLoader;
import app.session.SessionSummary;

/**
 * Holds the state flows. Each alias is the same flow object as its source, so a write through
 * either one is seen by both.
 */
public final class ViewState {
   public final kotlinx.coroutines.flow.MutableStateFlow selection;
   public final kotlinx.coroutines.flow.MutableStateFlow counter;
   public final kotlinx.coroutines.flow.MutableStateFlow selectionAlias;
   public final kotlinx.coroutines.flow.MutableStateFlow counterAlias;
   public final kotlinx.coroutines.flow.MutableStateFlow errorState;
   public final kotlinx.coroutines.flow.MutableStateFlow loading;
   public final kotlinx.coroutines.flow.MutableStateFlow settings;
   public final kotlinx.coroutines.flow.MutableStateFlow progress;
   public final kotlinx.coroutines.flow.MutableStateFlow message;
   /** The newest measure (TimedSamples) as the measure lambdas read it: the same flow as progress. */
   public final kotlinx.coroutines.flow.MutableStateFlow lastMeasure;
   /** When the newest measure was read (an Instant). */
   public final kotlinx.coroutines.flow.MutableStateFlow lastUpdated = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
   /** The device the queued action is for. */
   public final kotlinx.coroutines.flow.MutableStateFlow actionQueue = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
   /** The session being read from the logger, if any. */
   public final kotlinx.coroutines.flow.MutableStateFlow sessionInfo = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
   /** The request in progress; cleared with the connection state. */
   public Object currentRequest;
   public SessionSummary watcher;
   public DeviceDataLoader pending;
   public Integer revision;
   public boolean dirty;
   /** Cleared with the rest of the connection state (EnvironmentInvoker 24). */
   public final java.util.concurrent.atomic.AtomicReference<Object> channelRate = new java.util.concurrent.atomic.AtomicReference<>(null);

   public ViewState() {
      super();
      kotlinx.coroutines.flow.MutableStateFlow flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
      this.selection = flow;
      // The counter starts at 0L, a Long, so readers must unbox it as a Long.
      flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(0L);
      this.counter = flow;
      this.selectionAlias = this.selection;
      this.counterAlias = flow;
      flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
      this.errorState = flow;
      Boolean notLoading = false;
      flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(notLoading);
      this.loading = flow;
      LoadingProgress initialProgress = new LoadingProgress();
      flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(initialProgress);
      this.settings = flow;
      flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
      this.progress = flow;
      this.lastMeasure = flow;
      flow = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
      this.message = flow;
   }
}
