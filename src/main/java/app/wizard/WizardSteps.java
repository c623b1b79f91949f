package app.wizard;

import Z.B_2;

import app.compose.support.LambdaDispatcher;

public abstract class WizardSteps {
    public static final B_2 steps;

    static {
        // Built once when the class loads and then shared by every reader.
        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(22);
        steps = new B_2(lambdaDispatcher);
    }
}
