package app.coachmark2;

import app.wizard.AlertState;
import K5.Unit;
import Y5.Function0;
import Y5.Function2;
import Z.Composer;

/**
 * Step content for the coach mark. Kind 0 renders OnboardingStep and any other kind renders
 * CoachMarkFooter. Both get Skip, Back and Next callbacks bound to the same MenuState.
 */
public final class PagerSection implements Function2 {
    public final AlertState alert;
    public final int flags;
    public final MenuState state;
    public final int kind;

    public PagerSection(AlertState alert, int flags, MenuState state, int kind) {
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
                if (composer.T(changedFlags & 1, (changedFlags & 3) != 2)) {
                    // The step count is the current size of the menu's item list, read on every
                    // run. An empty list gives 0.
                    int steps = state.getItems().size();
                    MenuState currentState = state;

                    // The three callbacks use the same caching as in MenuContent. Each is reused
                    // while currentState stays the same and rebuilt when it changes, so the step
                    // gets stable lambdas.
                    boolean invalid = composer.h(currentState);
                    Object currentValue = composer.Q();
                    if (!invalid) {
                        if (currentValue == Z.n_2.a) {
                            // NavigationAction kinds 4, 5 and 6 send Skip, Back and Next.
                            currentValue = new NavigationAction(currentState, 4);
                            composer.m0((Object) currentValue);
                        }
                    } else {
                        currentValue = new NavigationAction(currentState, 4);
                        composer.m0((Object) currentValue);
                    }
                    Function0 onSkip = (Function0) currentValue;

                    boolean backInvalid = composer.h(currentState);
                    Object backValue = composer.Q();
                    if (!backInvalid) {
                        if (backValue == Z.n_2.a) {
                            backValue = new NavigationAction(currentState, 5);
                            composer.m0((Object) backValue);
                        }
                    } else {
                        backValue = new NavigationAction(currentState, 5);
                        composer.m0((Object) backValue);
                    }
                    Function0 onBack = (Function0) backValue;

                    boolean nextInvalid = composer.h(currentState);
                    Object nextValue = composer.Q();
                    if (!nextInvalid) {
                        if (nextValue == Z.n_2.a) {
                            nextValue = new NavigationAction(currentState, 6);
                            composer.m0((Object) nextValue);
                        }
                    } else {
                        nextValue = new NavigationAction(currentState, 6);
                        composer.m0((Object) nextValue);
                    }
                    Function0 onNext = (Function0) nextValue;

                    OnboardingStepKt.OnboardingStep(alert, flags, steps, 3,
                            onSkip, onBack, onNext, null, composer, 3072);
                } else composer.W();
                return Unit.INSTANCE;
            // The footer uses kinds 10, 11 and 3. Kind 11 sends Back only through
            // NavigationAction's default branch, and kind 3 sends Next.
            default:
                Composer composer2 = (Composer) composer1;
                int changedFlags2 = (Integer) changed;
                if (composer2.T(changedFlags2 & 1, (changedFlags2 & 3) != 2)) {
                    int steps = state.getItems().size();
                    MenuState currentState = state;

                    boolean invalid = composer2.h(currentState);
                    Object currentValue = composer2.Q();
                    if (!invalid) {
                        if (currentValue == Z.n_2.a) {
                            currentValue = new NavigationAction(currentState, 10);
                            composer2.m0((Object) currentValue);
                        }
                    } else {
                        currentValue = new NavigationAction(currentState, 10);
                        composer2.m0((Object) currentValue);
                    }
                    Function0 onSkip = (Function0) currentValue;

                    boolean backInvalid = composer2.h(currentState);
                    Object backValue = composer2.Q();
                    if (!backInvalid) {
                        if (backValue == Z.n_2.a) {
                            backValue = new NavigationAction(currentState, 11);
                            composer2.m0((Object) backValue);
                        }
                    } else {
                        backValue = new NavigationAction(currentState, 11);
                        composer2.m0((Object) backValue);
                    }
                    Function0 onBack = (Function0) backValue;

                    boolean nextInvalid = composer2.h(currentState);
                    Object nextValue = composer2.Q();
                    if (!nextInvalid) {
                        if (nextValue == Z.n_2.a) {
                            nextValue = new NavigationAction(currentState, 3);
                            composer2.m0((Object) nextValue);
                        }
                    } else {
                        nextValue = new NavigationAction(currentState, 3);
                        composer2.m0((Object) nextValue);
                    }
                    Function0 onNext = (Function0) nextValue;

                    CoachMarkComposablesKt.CoachMarkFooter(alert, flags, steps,
                            onSkip, onBack, onNext, null, composer2, 0);
                } else composer2.W();
                return Unit.INSTANCE;
        }
    }
}
