package app.connection.effects;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import android.content.Context;

import alert2.AlertSettings;
import app.ui.config.ConfigScreensKt;
import app.ui.config.ConfigSection;
/* left out of the build: an import of variant 1 (left out) (README)
import app.ui3.SwitchMaps;
*/

import java.util.List;
import java.util.Set;

import navigation.MainTab;

import usb.connection.BannerState;

/**
 * Three cleanup effects where the variant fixes what the holders contain. 0 holds a Boolean and a
 * MainTab, 1 a BannerState and a String, and 2 a Set and a ConfigSection.
 */
public final class StateCleanupEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final MutableState first;
    public final MutableState second;

    public StateCleanupEffect(MutableState first, MutableState second, kotlin.coroutines.Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    /**
     * Any variant other than 0 or 1 is rebuilt as 2.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        switch (this.variant) {
            case 0:
                {
                    return new StateCleanupEffect(first, second, continuation, 0);
                }
            case 1:
                {
                    return new StateCleanupEffect(first, second, continuation, 1);
                }
            default:
                {
                    return new StateCleanupEffect(first, second, continuation, 2);
                }
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        switch (this.variant) {
            case 0:
                {
                    StateCleanupEffect effect = (StateCleanupEffect) create(coroutineScope, completion);
                    Unit unit = Unit.INSTANCE;
                    effect.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    StateCleanupEffect effect = (StateCleanupEffect) create(coroutineScope, completion);
                    Unit unit = Unit.INSTANCE;
                    effect.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    StateCleanupEffect effect = (StateCleanupEffect) create(coroutineScope, completion);
                    Unit unit = Unit.INSTANCE;
                    effect.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.variant) {
            case 0:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    // Close the flag once the settings tab is left
                    if ((Boolean) first.getValue() && (MainTab) second.getValue() != MainTab.Settings) {
                        // A null flag would throw on unboxing. The flag is only ever lowered here,
                        // never raised.
                        first.setValue(Boolean.FALSE);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    /* left out of the build: which banner state clears the saved dismissal (the compiled switch map SwitchMaps is in no file) (README)
                    BannerState value = (BannerState) this.first.getValue();
                    // A null banner state throws on ordinal(). Only case 1 of the table clears
                    // anything; every other state leaves storage and second untouched.
                    switch (SwitchMaps.$SwitchMap$usb$connection$BannerState[value.ordinal()]) {
                        case 1:
                            {
                                Context context = AlertSettings.getAppContext();
                                // The stored value and second are both set to "", so the saved
                                // dismissal and the in-memory copy stay in step.
                                AlertSettings.getSettings().putString("mobile.usb.bannerDismissedState", "");
                                second.setValue("");
                                break;
                            }
                        default:
                            break;
                    }
                    */
                    return Unit.INSTANCE;
                }
            default:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    /* left out of the build: an unused read of ConfigScreensKt.allSections (in no file) (README)
                    List sections = ConfigScreensKt.allSections;
                    */
                    // Add the current section to the set of seen sections
                    first.setValue(kotlin.collections.SetsKt.plus((Set) first.getValue(), (ConfigSection) second.getValue()));
                    return Unit.INSTANCE;
                }
        }
    }
}
