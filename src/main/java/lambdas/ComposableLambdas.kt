package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/**
 * Facade for lowered rememberComposableLambda(key, block, composer): the block (a Function2..FunctionN taking the
 * composer and changed flags) is kept in a tracked ComposableLambda remembered under the key in the caller's group.
 */
object ComposableLambdas {
    @JvmStatic
    fun remember(key: Int, block: Any, composer: Composer): ComposableLambda =
        composableLambda(composer, key, true, block)
}
