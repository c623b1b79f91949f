/*
 * Turns a kind number into one tour navigation event, posted to the menu's event channel when
 * invoked, and returns Unit.
 */
package app.coachmark2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationAction implements Function0 {
    public final int kind;
    public final MenuState state;

    /**
     * The kind is fixed at construction, so each instance always posts the same event.
     */
    public NavigationAction(MenuState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    // Each kind sends one fixed navigation step to the menu's event channel.
    @Override
    public final Object invoke() {
        // Kinds 0, 4, 7 and 10 send Skip; 1, 5, 8 and every unlisted kind send Previous; 2, 3, 6
        // and 9 send Next. PagerSection uses 4, 5, 6 for its step view and 10, 11, 3 for its
        // footer, where 11 reaches the default arm.
        switch (kind) {
            case 0: {
                // offer does not suspend, so it can be called from a plain click callback.
                state.events.offer(MenuAction.Skip);
                break;
            }
            case 1: {
                state.events.offer(MenuAction.Previous);
                break;
            }
            case 2: {
                state.events.offer(MenuAction.Next);
                break;
            }
            case 3: {
                state.events.offer(MenuAction.Next);
                break;
            }
            case 4: {
                state.events.offer(MenuAction.Skip);
                break;
            }
            case 5: {
                state.events.offer(MenuAction.Previous);
                break;
            }
            case 6: {
                state.events.offer(MenuAction.Next);
                break;
            }
            case 7: {
                state.events.offer(MenuAction.Skip);
                break;
            }
            case 8: {
                state.events.offer(MenuAction.Previous);
                break;
            }
            case 9: {
                state.events.offer(MenuAction.Next);
                break;
            }
            case 10: {
                state.events.offer(MenuAction.Skip);
                break;
            }
            default: {
                state.events.offer(MenuAction.Previous);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
