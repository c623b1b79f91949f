/*
 * Draws a summary card for one channel's threshold violations. It lays out a padded column by
 * creating layout nodes directly through the composer. Inside it, a row holds the title and an
 * ok-or-violations status and is then closed. The column then gets rows for the threshold range,
 * the low and high violation counts, the total violation time and the percent of the interval. The
 * hasViolations flag picks the status text and switches the value colour of the last three rows
 * from the text colour to the palette's error colour.
 */
package app.preview;

import app.util.CompatHelper;
import graphics.ColorValues;
import kotlin.Unit;
import app.device.DeviceType;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.Arrangement;
import ui.ModifierMaterializer;
import layout.Arrangements;
import layout.ColumnPolicies;
import layout.Paddings;
import layout.RowPolicies;
import layout.Sizes;
import app.report.ChannelStats;
import app.report.HazardThreshold;
import app.report.screen.AccountInfo;
import app.chart2.StringKey;
import app.chart2.StringResources;
import node.NodeSetters;
import androidx.compose.ui.text.font.FontWeight;
import material.Texts;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.layout.MeasurePolicy;
import material.TypographyLocals;
import app.ui2.DividerComposable;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.material3.Typography;

import java.util.Arrays;

public final class ViolationSummaryContent
    implements Function2
{

    public final HazardThreshold summary;
    public final DeviceType format;
    public final int precision;
    public final AccountInfo palette;
    public final ChannelStats stats;
    public final boolean hasViolations;
    public final String label;
    public final long interval;

    public ViolationSummaryContent(HazardThreshold hazardthreshold, DeviceType devicetype, int i, AccountInfo accountinfo, ChannelStats channelstats, boolean flag, String s, long l)
    {
        summary = hazardthreshold;
        format = devicetype;
        precision = i;
        palette = accountinfo;
        stats = channelstats;
        hasViolations = flag;
        label = s;
        interval = l;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        Composer composer = (Composer)obj;
        int i = (Integer)obj1;
        // The body runs unless the low two bits of the changed value equal 2; for example, 2
        // allows skipping, while 3 or 0 runs.
        if(composer.shouldExecute((i & 3) != 2, i & 1))
        {
            Modifier.Companion companion = Modifier.Companion;
            // The column modifier is full width with paddingAll(12); its children are spacedBy(4)
            // and start-aligned.
            Modifier modifier = Paddings.paddingAll(Sizes.fillMaxWidth(companion, 1.0F), 12);
            MeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(4), Alignment.Companion.getStart(), composer, 6);
            // These three values are captured before startReusableNode and applied to the node
            // right after it.
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ModifierMaterializer.materialize(composer, modifier);
            kotlin.jvm.functions.Function0 constructor = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // When inserting, a fresh node is created with the shared constructor; otherwise the
            // existing node at this position is reused.
            if(composer.getInserting())
                composer.createNode(constructor);
            else
                composer.useNode();
            kotlin.jvm.functions.Function2 setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
            // Measure policy, locals, key hash, node init and modifier are applied in this order,
            // and the row below repeats the same sequence.
            StateFactory.set(setMeasurePolicy, composer, columnPolicy);
            kotlin.jvm.functions.Function2 setLocals = NodeSetters.SET_LOCALS;
            StateFactory.set(setLocals, composer, locals);
            Integer integer = keyHash;
            kotlin.jvm.functions.Function2 setKeyHash = NodeSetters.SET_KEY_HASH;
            StateFactory.setCompositeKeyHash(composer, integer, setKeyHash);
            kotlin.jvm.functions.Function1 nodeCheck = NodeSetters.APPLY;
            StateFactory.initNode(nodeCheck, composer);
            kotlin.jvm.functions.Function2 setModifier = NodeSetters.SET_MODIFIER;
            StateFactory.set(setModifier, composer, materialized);
            Modifier rowModifier = Sizes.fillMaxWidth(companion, 1.0F);
            // The row spreads its two children with space between them, aligned to the top.
            MeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getTop(), composer, 6);
            int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
            composer.startReusableNode();
            if(composer.getInserting())
                composer.createNode(constructor);
            else
                composer.useNode();
            StateFactory.set(setMeasurePolicy, composer, rowPolicy);
            StateFactory.set(setLocals, composer, rowLocals);
            StateFactory.setCompositeKeyHash(composer, rowKeyHash, setKeyHash); StateFactory.initNode(nodeCheck, composer);
            StateFactory.set(setModifier, composer, rowMaterialized);
            ChannelStats channelstats = stats;
            // For example, channel name "T1" and label "day" give "T1 (day)".
            String title = channelstats.getChannel().getChannelName() + " (" + label + ")";
            TextStyle titleStyle = ((Typography)composer.consume(TypographyLocals.LocalTypography)).getTitleSmall();
            FontWeight titleWeight = FontWeight.Companion.getSemiBold();
            AccountInfo accountinfo = palette;
            long textColor = accountinfo.getTextColor();
            // The title uses the current theme's titleSmall style, semi-bold weight and the
            // palette text colour.
            Texts.text(title, null, textColor, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0, 131002);
            boolean flag = hasViolations;
            String status;
            if(flag)
            {
                // Each branch has its own replace-group key, so the localized lookup's slots stay
                // separate when hasViolations flips.
                composer.startReplaceGroup(2121183568);
                status = StringResources.localized("\u0435\u0441\u0442\u044C \u043D\u0430\u0440\u0443\u0448\u0435\u043D\u0438\u044F", "violations", composer);
                composer.endReplaceGroup();
            } else
            {
                composer.startReplaceGroup(2121271391);
                status = StringResources.localized("\u0432 \u043D\u043E\u0440\u043C\u0435", "ok", composer);
                composer.endReplaceGroup();
            }
            TextStyle statusStyle = ((Typography)composer.consume(TypographyLocals.LocalTypography)).getBodySmall();
            FontWeight statusWeight = FontWeight.Companion.getMedium();
            // The status text receives the interval field in the argument slot that gets textColor
            // for the title.
            Texts.text(status, null, interval, 0L, statusWeight, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 1572864, 0, 131002);
            // Closes the row; the remaining rows are children of the outer column.
            composer.endNode();
            String thresholdsTitle = StringResources.localized("\u041F\u043E\u0440\u043E\u0433\u0438 (\u043C\u0438\u043D \u2026 \u043C\u0430\u043A\u0441)", "Thresholds (min \u2026 max)", composer);
            HazardThreshold hazardthreshold = summary;
            Number min = hazardthreshold.getLo();
            DeviceType devicetype = format;
            int j = precision;
            String maxText = "\u2014";
            String minText;
            // A missing bound or a null formatting result falls back to the placeholder, so for lo
            // null and hi 5.0 only the upper side is formatted with the device type and precision.
            if(min == null || (minText = CompatHelper.formatForDisplay(min.doubleValue(), devicetype, j)) == null)
                minText = "\u2014";
            Number max = hazardthreshold.getHi();
            if(max != null)
            {
                String formatted = CompatHelper.formatForDisplay(max.doubleValue(), devicetype, j);
                if(formatted != null)
                    maxText = formatted;
            }
            // Unlike the later rows, this one passes 0L and a final argument of 4 to
            // showTitledRow.
            ReportComposables.showTitledRow(thresholdsTitle, minText + " \u2026 " + maxText, 0L, composer, 0, 4);
            // The divider colour is the palette's divider colour at 0.6 alpha.
            DividerComposable.divider(null, 0.0F, ColorValues.withAlpha(accountinfo.getDivider(), 0.6F), composer, 0, 3);
            String lowHighTitle = StringResources.get(StringKey.REPORT_VIOLATIONS_LOW_HIGH, new Object[0], composer);
            // Counts are joined as low then high, so 3 and 1 give "3 / 1".
            String lowHigh = channelstats.getViolationsLo() + " / " + channelstats.getViolationsHi();
            long color;
            if(flag)
            {
                composer.startReplaceGroup(-537294304);
                color = accountinfo.getError();
                composer.endReplaceGroup();
            } else
            {
                // The else branch still opens and closes its own group, so both outcomes leave a
                // group at this position.
                composer.startReplaceGroup(-537293889);
                composer.endReplaceGroup();
                color = textColor;
            }
            ReportComposables.showTitledRow(lowHighTitle, lowHigh, color, composer, 0, 0);
            String durationTitle = StringResources.get(StringKey.REPORT_TOTAL_VIOLATION_TIME, new Object[0], composer);
            // Total violation time is rendered by the stats object's own formatTime.
            String duration = channelstats.formatTime(channelstats.getTotalViolationTime());
            long color1;
            if(flag)
            {
                composer.startReplaceGroup(-537285696);
                color1 = accountinfo.getError();
                composer.endReplaceGroup();
            } else
            {
                composer.startReplaceGroup(-537285281);
                composer.endReplaceGroup();
                color1 = textColor;
            }
            ReportComposables.showTitledRow(durationTitle, duration, color1, composer, 0, 0);
            String percentTitle = StringResources.get(StringKey.REPORT_PCT_OF_INTERVAL, new Object[0], composer);
            // Formatting uses the default locale with one decimal place, so 12.345 gives "12.3%"
            // where the decimal separator is a dot.
            String percent = String.format("%.1f%%", Arrays.copyOf(new Object[] {
                Double.valueOf(channelstats.getViolationPercent())
            }, 1));
            if(flag)
            {
                composer.startReplaceGroup(-537277696);
                // textColor is reassigned only when hasViolations is true and only after its last
                // other use, so this row alone picks up the error colour through it.
                textColor = accountinfo.getError();
                composer.endReplaceGroup();
            } else
            {
                composer.startReplaceGroup(-537277281);
                composer.endReplaceGroup();
            }
            ReportComposables.showTitledRow(percentTitle, percent, textColor, composer, 0, 0);
            // Closes the outer column node opened at the start.
            composer.endNode();
        } else
        {
            // Skipping leaves the previously emitted nodes untouched.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
