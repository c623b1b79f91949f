/*
 * Lazy-list item content that draws one tab label for each index. It works out which of its inputs
 * changed, then either skips or draws the label at that index in labels. The label is styled as
 * selected when the index equals selectedIndex. Tapping a tab calls onSelect with its index
 * through a remembered CallbackInvoker.
 */
package app.preview;

import java.util.List;

import foundation.Modifiers;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import graphics.ColorValues;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.text.font.FontWeight;
import app.report.screen.AccountInfo;
import app.ui.theme.AppShapes;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.graphics.Shape;
import layout.Paddings;
import androidx.compose.ui.Modifier;
import material.TypographyLocals;
import androidx.compose.material3.Typography;
import kotlin.Unit;
public final class TabRenderer implements Function4 {
    public final List labels;
    public final int selectedIndex;
    public final AccountInfo colors;
    public final Function1 onSelect;

    public TabRenderer(List labels, int selectedIndex, AccountInfo colors, Function1 onSelect) {
        this.labels = labels;
        this.selectedIndex = selectedIndex;
        this.colors = colors;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3, Object o4) {
        LazyItemScope item = (LazyItemScope) o1;
        int index = ((Number) o2).intValue();
        Composer composer = (Composer) o3;
        int changed = ((Number) o4).intValue();
        int mask;
        // When the caller gives no flags for the item scope (bits 6 clear), the composer is asked
        // instead: 4 means changed, 2 unchanged.
        if ((changed & 6) == 0) {
            mask = (composer.changedInstance(item) ? 4 : 2) | changed;
        } else {
            mask = changed;
        }
        // The same for the index in bits 0x30: 32 if composer.changed reports a new index, 16 if
        // not.
        if ((changed & 0x30) == 0) {
            mask |= composer.changed(index) ? 32 : 16;
        }
        // 146 is 0x92, that is 2 and 16 from above plus bit 128; the body is skipped only when the
        // masked bits equal this and shouldExecute agrees.
        if (composer.shouldExecute((mask & 0x93) != 146, mask & 1)) {
            // labels must hold an entry for every index the list renders, or get throws.
            String label = (String) labels.get(index);
            composer.startReplaceGroup(-491337696);
            int selectedFlag;
            if (index == selectedIndex) {
                selectedFlag = 1;
            } else {
                selectedFlag = 0;
            }
            TextStyle style = ((Typography) composer.consume(TypographyLocals.LocalTypography)).getBodyMedium();
            FontWeight alignment = selectedFlag != 0 ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal();
            AccountInfo accountColors = colors;
            long textColor = selectedFlag != 0 ? accountColors.getAccentText() : accountColors.getText();
            Shape fontFamily = AppShapes.INSTANCE.getSelection();
            // The clip and the border both use AppShapes' selection shape, so the rectangular
            // background shows only inside that outline.
            Modifier base = ClipKt.clip(Modifier.Companion, fontFamily);
            long bgColor;
            float bgAlpha;
            if (selectedFlag != 0) {
                bgColor = accountColors.getAccent();
                bgAlpha = 0.14f;
            } else {
                bgColor = accountColors.getSurface();
                bgAlpha = 0.7f;
            }
            Modifier withBg = Modifiers.background(base, ColorValues.withAlpha(bgColor, bgAlpha), RectangleShapeKt.getRectangleShape());
            float one = 1;
            long borderColor;
            if (selectedFlag != 0) {
                borderColor = ColorValues.withAlpha(accountColors.getAccent(), 0.45f);
            } else {
                borderColor = ColorValues.withAlpha(accountColors.getOutline(), 0.5f);
            }
            Modifier bordered = Modifiers.border(withBg, one, borderColor, fontFamily);
            Function1 callback = this.onSelect;
            // The non-short-circuit | always runs changedInstance, so the composer's slot reads
            // happen in the same order on every pass. The invoker is rebuilt when the callback
            // instance changed, or when the index is flagged or found to have changed.
            boolean shouldUpdate = composer.changedInstance(callback) | ((mask & 0x70 ^ 0x30) > 32 && composer.changed(index) || (mask & 0x30) == 32);
            Object rememberedValue = composer.rememberedValue();
            if (shouldUpdate || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new CallbackInvoker(index, callback);
                composer.updateRememberedValue(rememberedValue);
            }
            // The remembered invoker is the click handler, so a tap calls onSelect with this row's
            // index.
            material.Texts.text(label, Paddings.paddingSymmetric(Modifiers.clickable(bordered, false, null, (Function0) rememberedValue, 15), 14, 8, 0), textColor, 0L, alignment, null, 0L, null, null, 0L, 2, false, 1, 0, style, composer, 0, 24960, 110520);
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
