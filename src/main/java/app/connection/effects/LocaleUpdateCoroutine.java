/*
 * A suspend lambda whose body is chosen by kind and which works on one shared MutableState. invoke
 * builds a fresh instance through create, keeping the same state and kind, then runs its
 * invokeSuspend at once. No body suspends, so each one finishes in a single step. Kind 0 sets the
 * default display locale from the Language held in the state, and kinds 1 and 2 store true. Kind 3
 * deletes the library entries whose ids are in the state and returns the count, and any other kind
 * stores false, so the type held in the state depends on kind.
 */
package app.connection.effects;

import app.datetime.Language;
import ecl.library.LibraryManager;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import java.util.Locale;
import java.util.Set;

//region Coroutine effect bodies
public final class LocaleUpdateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Must match what localeState holds: a Language for 0, a Set for 3, and a Boolean slot for 1,
     * 2 and every kind of 4 or above.
     */
    public final int kind;
    public final MutableState localeState;

    public LocaleUpdateCoroutine(MutableState mutableState, kotlin.coroutines.Continuation continuation, int i7) {
        super(2, continuation);
        this.kind = i7;
        this.localeState = mutableState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0: {
                return new LocaleUpdateCoroutine(this.localeState, continuation, 0);
            }

            case 1: {
                return new LocaleUpdateCoroutine(this.localeState, continuation, 1);
            }

            case 2: {
                return new LocaleUpdateCoroutine(this.localeState, continuation, 2);
            }

            case 3: {
                return new LocaleUpdateCoroutine(this.localeState, continuation, 3);
            }

            default: {
                return new LocaleUpdateCoroutine(this.localeState, continuation, 4);
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // The scope argument is only cast; no body uses it.
                return ((LocaleUpdateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }

            case 1: {
                return ((LocaleUpdateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }

            case 2: {
                return ((LocaleUpdateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }

            case 3: {
                return ((LocaleUpdateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }

            default: {
                return ((LocaleUpdateCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                // This local is never returned, which matches the fact that no branch suspends.
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows a failure carried in the resumed result before any state is read or
                // written.
                kotlin.ResultKt.throwOnFailure(obj);
                // Only the DISPLAY category is changed; the FORMAT category and the plain default
                // locale keep their values.
                Locale.setDefault(Locale.Category.DISPLAY, ((Language) this.localeState.getValue()).toLocale());
                return Unit.INSTANCE;
            }

            case 1: {
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                this.localeState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }

            case 2: {
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                this.localeState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }

            case 3: {
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // This is the only kind that returns a result other than Unit, namely the count
                // from deleteByIds, boxed.
                int deleteByIds = LibraryManager.INSTANCE.deleteByIds((Set) this.localeState.getValue());
                // The count is boxed with new Integer, which makes a new object on every run
                // instead of reusing a cached one.
                return new Integer(deleteByIds);
            }

            default: {
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Reached for kind 4 and for every kind above 3; it stores false, whereas kinds 1
                // and 2 store true.
                this.localeState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
//endregion
