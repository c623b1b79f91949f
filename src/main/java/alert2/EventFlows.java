package alert2;

import app.ui4.MultiTypeHolder;

public abstract class EventFlows {
    public static final n6.x_2 mutableEvents = n6.y_2.a(0, 4, null, 5);
    /**
     * eventFlow is built over mutableEvents, so both carry the same events.
     */
    public static final MultiTypeHolder eventFlow = new MultiTypeHolder(EventFlows.mutableEvents, 26);
}
