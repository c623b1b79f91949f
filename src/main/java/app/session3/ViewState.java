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
   public SessionSummary watcher;
   public DeviceDataLoader pending;
   public Integer revision;
   public boolean dirty;

   public ViewState() {
      super();
      kotlinx.coroutines.flow.MutableStateFlow flow = n6.y_2.b(null);
      this.selection = flow;
      // The counter starts at 0L, a Long, so readers must unbox it as a Long.
      flow = n6.y_2.b(0L);
      this.counter = flow;
      this.selectionAlias = this.selection;
      this.counterAlias = flow;
      flow = n6.y_2.b(null);
      this.errorState = flow;
      Boolean notLoading = false;
      flow = n6.y_2.b(notLoading);
      this.loading = flow;
      LoadingProgress initialProgress = new LoadingProgress(false, null, 0, 0, 63);
      flow = n6.y_2.b(initialProgress);
      this.settings = flow;
      flow = n6.y_2.b(null);
      this.progress = flow;
      flow = n6.y_2.b(null);
      this.message = flow;
   }
}
