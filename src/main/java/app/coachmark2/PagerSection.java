/*
 * Draws one coach-mark step for the tour: kind 0 renders OnboardingStepKt.OnboardingStep and any
 * other kind renders CoachMarkComposablesKt.CoachMarkFooter. Both get the step alert, flags, the
 * number of items in the menu state, and Skip, Previous and Next callbacks built as
 * NavigationAction objects that post to state's event channel. The callbacks are kept in the
 * composer's remembered slots and rebuilt only when state changes.
 */
package app.coachmark2;

import app.wizard.WizardStepItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class PagerSection implements Function2 {
    public final WizardStepItem alert;
    public final int flags;
    public final MenuState state;
    /**
     * Chooses the arm in invoke; MenuContent passes 0 for its alert popup and 1 for its centered
     * panel.
     */
    public final int kind;

    public PagerSection(WizardStepItem alert, int flags, MenuState state, int kind) {
        this.kind = kind;
        this.alert = alert;
        this.flags = flags;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer1, Object changed) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) composer1;
                int changedFlags = (Integer) changed;
                // When the low two changed bits equal 2 the composer may skip, and skipToGroupEnd
                // keeps the previous output.
                if (composer.shouldExecute((changedFlags & 3) != 2, changedFlags & 1)) {
                    // The step count is read fresh on each execution; an empty item list gives 0.
                    int steps = state.getItems().size();
                    MenuState currentState = state;

                    // Each rememberedValue call reads the next slot, so the three remember blocks
                    // hold Skip, Previous and Next in this order; a callback is rebuilt when
                    // composer.changed reports a new state or the slot still holds the empty
                    // marker on first composition.
                    boolean invalid = composer.changed(currentState);
                    Object currentValue = composer.rememberedValue();
                    if (!invalid) {
                        if (currentValue == Composer.Companion.getEmpty()) {
                            // NavigationAction kind 4 posts Skip.
                            currentValue = new NavigationAction(currentState, 4);
                            composer.updateRememberedValue((Object) currentValue);
                        }
                    } else {
                        currentValue = new NavigationAction(currentState, 4);
                        composer.updateRememberedValue((Object) currentValue);
                    }
                    Function0 onSkip = (Function0) currentValue;

                    // changed is asked again for each block because each call also records state
                    // in its own slot, keeping the slot order fixed.
                    boolean backInvalid = composer.changed(currentState);
                    Object backValue = composer.rememberedValue();
                    if (!backInvalid) {
                        if (backValue == Composer.Companion.getEmpty()) {
                            // Kind 5 posts Previous.
                            backValue = new NavigationAction(currentState, 5);
                            composer.updateRememberedValue((Object) backValue);
                        }
                    } else {
                        backValue = new NavigationAction(currentState, 5);
                        composer.updateRememberedValue((Object) backValue);
                    }
                    Function0 onBack = (Function0) backValue;

                    boolean nextInvalid = composer.changed(currentState);
                    Object nextValue = composer.rememberedValue();
                    if (!nextInvalid) {
                        if (nextValue == Composer.Companion.getEmpty()) {
                            // Kind 6 posts Next.
                            nextValue = new NavigationAction(currentState, 6);
                            composer.updateRememberedValue((Object) nextValue);
                        }
                    } else {
                        nextValue = new NavigationAction(currentState, 6);
                        composer.updateRememberedValue((Object) nextValue);
                    }
                    Function0 onNext = (Function0) nextValue;

                    // The step count goes in as the third argument and the modifier slot is null.
                    OnboardingStepKt.OnboardingStep(alert, flags, steps, 3,
                            onSkip, onBack, onNext, null, composer, 3072, 128);
                } else composer.skipToGroupEnd();
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composer1;
                int changedFlags2 = (Integer) changed;
                if (composer2.shouldExecute((changedFlags2 & 3) != 2, changedFlags2 & 1)) {
                    // Same count as in kind 0, read from the shared state.
                    int steps = state.getItems().size();
                    MenuState currentState = state;

                    boolean invalid = composer2.changed(currentState);
                    Object currentValue = composer2.rememberedValue();
                    if (!invalid) {
                        if (currentValue == Composer.Companion.getEmpty()) {
                            // Kind 10 posts Skip.
                            currentValue = new NavigationAction(currentState, 10);
                            composer2.updateRememberedValue((Object) currentValue);
                        }
                    } else {
                        currentValue = new NavigationAction(currentState, 10);
                        composer2.updateRememberedValue((Object) currentValue);
                    }
                    Function0 onSkip = (Function0) currentValue;

                    boolean backInvalid = composer2.changed(currentState);
                    Object backValue = composer2.rememberedValue();
                    if (!backInvalid) {
                        if (backValue == Composer.Companion.getEmpty()) {
                            // Kind 11 is not a listed case in NavigationAction, so it takes the
                            // default arm and posts Previous.
                            backValue = new NavigationAction(currentState, 11);
                            composer2.updateRememberedValue((Object) backValue);
                        }
                    } else {
                        backValue = new NavigationAction(currentState, 11);
                        composer2.updateRememberedValue((Object) backValue);
                    }
                    Function0 onBack = (Function0) backValue;

                    boolean nextInvalid = composer2.changed(currentState);
                    Object nextValue = composer2.rememberedValue();
                    if (!nextInvalid) {
                        if (nextValue == Composer.Companion.getEmpty()) {
                            // Kind 3 posts Next, the same as 6.
                            nextValue = new NavigationAction(currentState, 3);
                            composer2.updateRememberedValue((Object) nextValue);
                        }
                    } else {
                        nextValue = new NavigationAction(currentState, 3);
                        composer2.updateRememberedValue((Object) nextValue);
                    }
                    Function0 onNext = (Function0) nextValue;

                    // The footer gets the same alert, flags, count and callbacks, with a null
                    // modifier.
                    CoachMarkComposablesKt.CoachMarkFooter(alert, flags, steps,
                            onSkip, onBack, onNext, null, composer2, 0, 64);
                } else composer2.skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }
}
