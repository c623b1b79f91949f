/*
 * Wraps one of two composable calls in a Function2 so it can be re-run with a new Composer. The
 * constructor that is used sets kind, and invoke draws either a channel value row or a time range
 * section. Both variants share the same Object fields, whose meaning depends on kind, while the
 * boolean and int fields are passed straight through. The second argument of invoke is never read,
 * and the result is always Unit.INSTANCE.
 */
package app.channels.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.dialogs.StateFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.time.Instant;
import java.util.List;

import app.datetime.Language;
import app.device.DeviceType;
import app.report.DerivedHygroConfig;
import app.session.TimedSamples;

import app.preview.ReportScreens;

public final class TableActionLambda implements Function2 {
    /**
     * Kind 0 stores the channel, point, samples, device type, hygro config, items and language in
     * first through valueC. Kind 1 stores the start and end instants, the two strings and four
     * callbacks. invoke casts each field back to the type its own kind stored, so a field set by
     * one constructor must not be read as the other kind.
     */
    public final Object first;
    public final Object second;
    public final Object title;
    public final Object description;
    public final Object valueA;
    public final Object valueB;
    public final Object valueC;
    public final Object valueD;
    /**
     * Set to 0 by the channel constructor and 1 by the time range constructor; any value other
     * than 0 takes the default branch.
     */
    public final int kind;
    public final boolean enabled;
    public final int size;
    public final boolean expanded;

    public TableActionLambda(OnlineDisplayChannel channel, LivePoint point, TimedSamples samples, DeviceType deviceType, DerivedHygroConfig hygroConfig, List items, Language language, boolean enabled, int size, boolean expanded, Modifier modifier, int changed) {
        this.kind = 0;
        this.first = channel;
        this.second = point;
        this.title = samples;
        this.description = deviceType;
        this.valueA = hygroConfig;
        this.valueB = items;
        this.valueC = language;
        this.enabled = enabled;
        this.size = size;
        this.expanded = expanded;
        // The modifier goes into valueD, which kind 1 uses for its fourth callback.
        this.valueD = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                OnlineDisplayChannel onlineDisplayChannel = (OnlineDisplayChannel) this.first;
                LivePoint livePoint = (LivePoint) this.second;
                TimedSamples timedSamples = (TimedSamples) this.title;
                DeviceType deviceType = (DeviceType) this.description;
                DerivedHygroConfig derivedHygroConfig = (DerivedHygroConfig) this.valueA;
                List list = (List) this.valueB;
                Language language = (Language) this.valueC;
                Modifier modifier = (Modifier) this.valueD;
                // A fixed flag constant is adjusted by StateFactory.updateChangedFlags before the
                // row call. The time range branch does the same with its own constant.
                int flags = StateFactory.updateChangedFlags(196609);
                boolean isExpanded = this.expanded;
                OnlineMonitoringUi.ChannelValueRow(onlineDisplayChannel, livePoint, timedSamples, deviceType, derivedHygroConfig, list, language, this.enabled, this.size, isExpanded, modifier, composer, flags, 0);
                break;
            default:
                Composer rangeComposer = (Composer) obj;
                Instant start = (Instant) this.first;
                Instant end = (Instant) this.second;
                String titleText = (String) this.title;
                String descriptionText = (String) this.description;
                Function1 callbackA = (Function1) this.valueA;
                Function1 callbackB = (Function1) this.valueB;
                Function1 callbackC = (Function1) this.valueC;
                Function1 callbackD = (Function1) this.valueD;
                int rangeFlags = StateFactory.updateChangedFlags(12582913);
                boolean rangeExpanded = this.expanded;
                ReportScreens.TimeRangeSection(start, end, this.enabled, this.size, titleText, descriptionText, callbackA, callbackB, callbackC, callbackD, rangeExpanded, rangeComposer, rangeFlags, 0);
                break;
        }
        return Unit.INSTANCE;
    }

    public TableActionLambda(Instant start, Instant end, boolean enabled, int size, String title, String description, Function1 valueA, Function1 valueB, Function1 valueC, Function1 valueD, boolean expanded, int changed) {
        this.kind = 1;
        this.first = start;
        this.second = end;
        this.enabled = enabled;
        this.size = size;
        this.title = title;
        this.description = description;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.expanded = expanded;
    }
}
