/*
 * Bundles four small composable bodies driven by one enabled flag and picks one by kind on each
 * invocation. Kinds 0 and 1 draw an icon or a chip, the default branch shows a section header, and
 * kind 2 instead returns an object chosen by enabled. The two-argument constructor always builds
 * kind 3, which takes the default branch; the three-argument one sets kind directly and does not
 * keep its byte argument.
 */
package app.chart2;

import B.Caches;
import B.CallbackState;
import B.SizeModifiers;
import B.Utils;

import B5.DrawableResources;

import K5.Unit;

import V.ChipDefaults;
import V.SwitchText;

import Y4.ColorScheme;

import Y5.Function2;

import Z.Composer;
import Z.StateFactory;

import app.ui.logger.DeviceDialogsKt;

import n0.ModifierCompanion;

import v8.ButtonDefaults;

import z0.ButtonColors;

import java.util.WeakHashMap;

public final class ComposableLambda implements Function2 {
    public final int kind;
    public final boolean enabled;

    public ComposableLambda(boolean enabled, int flags) {
        this.kind = 3;
        this.enabled = enabled;
    }

    @Override // Y5.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        boolean defaultSkip = false;
        Unit unit = Unit.INSTANCE;
        boolean enabled = this.enabled;
        Object result;
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // The content is drawn when shouldSkip returns true and skipped to the group end
                // otherwise. The second argument is true unless the low two bits of changed equal
                // 2, so changed = 2 gives false and changed = 3 gives true.
                if (composer.shouldSkip(changed & 1, (changed & 3) != 2)) {
                    ButtonColors buttonColors = ButtonDefaults.buttonColors(DrawableResources.getIcon(), composer, 0);
                    String label = Strings.get(StringKey.DATA_CLOSE, new Object[0], composer);
                    long tint = ColorScheme.dimension(enabled);
                    SwitchText.draw(buttonColors, label, SizeModifiers.size(ModifierCompanion.INSTANCE, 22), tint, composer, 392, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                // The same test as in kind 0, since defaultSkip is false.
                if (composer2.shouldSkip(changed2 & 1, (changed2 & 3) != 2 ? true : defaultSkip)) {
                    ChipDefaults.INSTANCE.render(enabled, null, composer2, 3072);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                composer3.startReplaceGroup(571873354);
                // Each branch opens its own replace group and closes it before the outer group is
                // closed, so the start and end calls stay paired whichever way enabled goes.
                if (enabled) {
                    composer3.startReplaceGroup(-185519774);
                    composer3.endReplaceableGroup(false);
                    result = new CallbackState(0);
                } else {
                    composer3.startReplaceGroup(-185518411);
                    WeakHashMap cache = Caches.cache;
                    result = Utils.current(composer3).state;
                    composer3.endReplaceableGroup(false);
                }
                composer3.endReplaceableGroup(false);
                return result;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                DeviceDialogsKt.ShowSectionHeader(StateFactory.updateChangedFlags(1), composer4, enabled);
                return unit;
        }
    }

    public ComposableLambda(boolean enabled, int kind, byte marker) {
        this.kind = kind;
        this.enabled = enabled;
    }
}
