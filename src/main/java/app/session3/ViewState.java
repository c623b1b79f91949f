package app.session3;

import app.device2.LoadingProgress;
import app.session.DeviceDataLoader;
import app.session.SessionSummary;

/**
 * Holds the state flows. Each alias is the same flow object as its source, so a write through
 * either one is seen by both.
 */
public final class ViewState {
   public final n6.I_2 selection;
   public final n6.I_2 counter;
   public final n6.I_2 selectionAlias;
   public final n6.I_2 counterAlias;
   public final n6.I_2 errorState;
   public final n6.I_2 loading;
   public final n6.I_2 settings;
   public final n6.I_2 progress;
   public final n6.I_2 message;
   public SessionSummary watcher;
   public DeviceDataLoader pending;
   public Integer revision;
   public boolean dirty;

   public ViewState() {
      super();
      n6.I_2 flow = n6.y_2.b(null);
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
