package app.connection.effects;

import app.datetime.Language;
import ecl.library.LibraryManager;
import K5.G_2;
import Z.X_2;

import java.util.Locale;
import java.util.Set;

//region Coroutine effect bodies
public final class LocaleUpdateCoroutine extends Q5.i_2 implements Y5.e_2 {
    /**
     * One class holds five coroutine bodies chosen by kind. localeState holds a Language for kind
     * 0, a Boolean for kinds 1, 2 and 4, and a Set for kind 3.
     */
    public final int kind;
    public final X_2 localeState;

    public LocaleUpdateCoroutine(X_2 mutableState, O5.d_2 continuation, int i7) {
        super(2, continuation);
        this.kind = i7;
        this.localeState = mutableState;
    }

    /**
     * kind is copied so the new instance runs the same body as this one.
     */
    @Override
    public final O5.d_2 create(Object obj, O5.d_2 continuation) {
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
                return ((LocaleUpdateCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(G_2.a);
            }

            case 1: {
                return ((LocaleUpdateCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(G_2.a);
            }

            case 2: {
                return ((LocaleUpdateCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(G_2.a);
            }

            case 3: {
                return ((LocaleUpdateCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(G_2.a);
            }

            default: {
                return ((LocaleUpdateCoroutine) create((k6.y_2) obj, (O5.d_2) obj2)).invokeSuspend(G_2.a);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                g3.a_2.P(obj);
                // Only the DISPLAY category default changes. The FORMAT category and the plain
                // Locale default keep their previous values.
                Locale.setDefault(Locale.Category.DISPLAY, ((Language) this.localeState.getValue()).a());
                return G_2.a;
            }

            case 1: {
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                g3.a_2.P(obj);
                // Kinds 1 and 2 have identical bodies and both set the holder to TRUE.
                this.localeState.setValue(Boolean.TRUE);
                return G_2.a;
            }

            case 2: {
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                g3.a_2.P(obj);
                this.localeState.setValue(Boolean.TRUE);
                return G_2.a;
            }

            case 3: {
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                g3.a_2.P(obj);
                // This is the only kind that returns a result other than G_2.a, namely the count
                // from deleteByIds, boxed.
                int deleteByIds = LibraryManager.deleteByIds((Set) this.localeState.getValue());
                return new Integer(deleteByIds);
            }

            default: {
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                g3.a_2.P(obj);
                // Kind 4 sets the flag back to FALSE.
                this.localeState.setValue(Boolean.FALSE);
                return G_2.a;
            }
        }
    }
}
//endregion
