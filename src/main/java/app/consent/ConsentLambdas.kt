package app.consent

import alert2.DialogButtonContent
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** Composable lambdas of the analytics consent card: the decline button's label (DialogButtonContent case 15). */
object ConsentLambdas {
    @JvmField
    val secondaryButtonContent: ComposableLambda = composableLambdaInstance(-1183216715, false, DialogButtonContent(15))
}
