package app.preview;

import app.chart2.StringResources2;
import app.color.ColorUtils;
import app.core.Unit;
import app.device.DeviceType;
import app.dialogs.Composer;
import app.dialogs.StateFactory;
import app.functions.Function2;
import app.modifier.Alignment;
import app.modifier.Modifier;
import app.modifier.ModifierCompanion;
import app.modifier.ModifierMaterializer;
import app.node.ComposeNode;
import app.node.ComposeNodeFactory;
import app.node.ComposeNodeUpdater;
import app.node.ComposeNodes;
import app.node.NodeSetter;
import app.report.ChannelStats;
import app.report.HazardThreshold;
import app.report.screen.AccountInfo;
import app.chart2.StringKey;
import app.chart2.StringResources;
import app.strings.StringConcat;
import app.style.ContentAlignment;
import app.support.HashCombiner;
import app.text.TextStyle;
import app.ui.callbacks.Arrangement;
import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.BoxLayoutFactory;
import app.ui.callbacks.BoxWithConstraintsHolder;
import app.ui.callbacks.MeasurePolicy;
import app.ui.callbacks.MeasurePolicy2;
import app.ui.callbacks.SizeModifiers;
import app.ui2.AlertDialogHost;
import app.ui2.LocalTypography;
import app.ui2.TextBlock;
import app.ui2.ThemeColors;
import app.ui2.ThemeColorsKey;
import app.ui2.Typography;

import java.util.Arrays;

/**
 * Card for one channel: a title and status row, threshold range, low/high counts, total violation
 * time, and percent of interval.
 */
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
        if(composer.shouldExecute(i & 1, (i & 3) != 2))
        {
            ModifierCompanion companion = ModifierCompanion.NoOpLayoutIdentifier;
            // The outer column spans full width, is padded by 12 and spaces children by 4.
            Modifier modifier = BoxLayout.padding(SizeModifiers.fraction(companion, 1.0F), 12);
            MeasurePolicy columnPolicy = BoxWithConstraintsHolder.remember(Arrangement.spacedBy(4), Alignment.Start, composer, 6);
            int keyHash = Long.hashCode(composer.compositeKeyHash);
            Object locals = composer.currentCompositionLocalScope();
            Modifier materialized = ModifierMaterializer.materialize(composer, modifier);
            ComposeNode.COMPANION.getClass();
            ComposeNodeFactory constructor = ComposeNodes.constructor;
            composer.startReusableNode();
            // A new node is created on first insertion; otherwise the existing node is reused and
            // only its properties are updated.
            if(composer.inserting)
                composer.createNode(constructor);
            else
                composer.useNode();
            ComposeNodeUpdater setMeasurePolicy = ComposeNodes.setMeasurePolicy;
            StateFactory.set(setMeasurePolicy, composer, columnPolicy);
            ComposeNodeUpdater setLocals = ComposeNodes.setLocals;
            StateFactory.set(setLocals, composer, locals);
            Integer integer = keyHash;
            ComposeNodeUpdater setKeyHash = ComposeNodes.setKeyHash;
            StateFactory.update(composer, integer, setKeyHash);
            NodeSetter nodeCheck = ComposeNodes.nodeCheck;
            StateFactory.apply(nodeCheck, composer);
            ComposeNodeUpdater setModifier = ComposeNodes.setModifier;
            StateFactory.set(setModifier, composer, materialized);
            Modifier rowModifier = SizeModifiers.fraction(companion, 1.0F);
            // The inner row pushes the title to the start and the status to the end.
            MeasurePolicy2 rowPolicy = BoxLayoutFactory.remember(Arrangement.SpaceBetween, Alignment.Top, composer, 6);
            int rowKeyHash = Long.hashCode(composer.compositeKeyHash);
            Object rowLocals = composer.currentCompositionLocalScope();
            Modifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
            composer.startReusableNode();
            if(composer.inserting)
                composer.createNode(constructor);
            else
                composer.useNode();
            StateFactory.set(setMeasurePolicy, composer, rowPolicy);
            StateFactory.set(setLocals, composer, rowLocals);
            HashCombiner.updateKeyHash(rowKeyHash, composer, setKeyHash, composer, nodeCheck);
            StateFactory.set(setModifier, composer, rowMaterialized);
            ChannelStats channelstats = stats;
            // With channel "A" and label "B", the title is "A (B)".
            String title = HashCombiner.concat(channelstats.channel.name, " (", label, ")");
            TextStyle titleStyle = ((Typography)composer.consume(LocalTypography.KEY)).title;
            ContentAlignment titleWeight = ContentAlignment.TITLE;
            AccountInfo accountinfo = palette;
            long textColor = accountinfo.textColor;
            TextBlock.text(title, null, textColor, 0L, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0, 131002);
            boolean flag = hasViolations;
            String status;
            if(flag)
            {
                composer.startReplaceGroup(2121183568);
                status = StringResources.localized("\u0435\u0441\u0442\u044C \u043D\u0430\u0440\u0443\u0448\u0435\u043D\u0438\u044F", "violations", composer);
                composer.endGroup(false);
            } else
            {
                composer.startReplaceGroup(2121271391);
                status = StringResources.localized("\u0432 \u043D\u043E\u0440\u043C\u0435", "ok", composer);
                composer.endGroup(false);
            }
            TextStyle statusStyle = ((Typography)composer.consume(LocalTypography.KEY)).body;
            ContentAlignment statusWeight = ContentAlignment.STATUS;
            // The status text takes the interval field in its color argument.
            TextBlock.text(status, null, interval, 0L, statusWeight, null, 0L, null, null, 0L, 0, false, 0, 0, statusStyle, composer, 1572864, 0, 131002);
            // endGroup(true) closes the row node; the column is closed at the end of the method.
            composer.endGroup(true);
            String thresholdsTitle = StringResources.localized("\u041F\u043E\u0440\u043E\u0433\u0438 (\u043C\u0438\u043D \u2026 \u043C\u0430\u043A\u0441)", "Thresholds (min \u2026 max)", composer);
            HazardThreshold hazardthreshold = summary;
            Number min = hazardthreshold.min;
            DeviceType devicetype = format;
            int j = precision;
            String maxText = "\u2014";
            String minText;
            // A missing bound, or one that formats to null, shows a dash. Min 2 with no max gives
            // "2 … " followed by the dash.
            if(min == null || (minText = StringResources2.formatNumber(min.doubleValue(), devicetype, j)) == null)
                minText = "\u2014";
            Number max = hazardthreshold.max;
            if(max != null)
            {
                String formatted = StringResources2.formatNumber(max.doubleValue(), devicetype, j);
                if(formatted != null)
                    maxText = formatted;
            }
            ReportComposables.showTitledRow(thresholdsTitle, StringConcat.concat(minText, " \u2026 ", maxText), 0L, composer, 0, 4);
            AlertDialogHost.divider(null, 0.0F, ColorUtils.withAlpha(accountinfo.dividerColor, 0.6F), composer, 0, 3);
            String lowHighTitle = StringResources.get(StringKey.REPORT_VIOLATIONS_LOW_HIGH, new Object[0], composer);
            // Low count, then high count: 3 and 5 give "3 / 5".
            String lowHigh = channelstats.lowCount + " / " + channelstats.highCount;
            long color;
            if(flag)
            {
                composer.startReplaceGroup(-537294304);
                color = ((ThemeColors)composer.consume(ThemeColorsKey.KEY)).error;
                composer.endGroup(false);
            } else
            {
                // The empty group in the else branch keeps the group structure the same whichever
                // branch runs.
                composer.startReplaceGroup(-537293889);
                composer.endGroup(false);
                color = textColor;
            }
            ReportComposables.showTitledRow(lowHighTitle, lowHigh, color, composer, 0, 0);
            String durationTitle = StringResources.get(StringKey.REPORT_TOTAL_VIOLATION_TIME, new Object[0], composer);
            String duration = ChannelStats.formatDuration(channelstats, channelstats.violationDuration());
            long color1;
            if(flag)
            {
                composer.startReplaceGroup(-537285696);
                color1 = ((ThemeColors)composer.consume(ThemeColorsKey.KEY)).error;
                composer.endGroup(false);
            } else
            {
                composer.startReplaceGroup(-537285281);
                composer.endGroup(false);
                color1 = textColor;
            }
            ReportComposables.showTitledRow(durationTitle, duration, color1, composer, 0, 0);
            String percentTitle = StringResources.get(StringKey.REPORT_PCT_OF_INTERVAL, new Object[0], composer);
            // String.format uses the default locale, so 12.345 shows as "12.3%" or "12,3%".
            String percent = String.format("%.1f%%", Arrays.copyOf(new Object[] {
                Double.valueOf(channelstats.violationPercent())
            }, 1));
            if(flag)
            {
                composer.startReplaceGroup(-537277696);
                // textColor is overwritten here, so nothing after this point may rely on it being
                // the plain text color.
                textColor = ((ThemeColors)composer.consume(ThemeColorsKey.KEY)).error;
                composer.endGroup(false);
            } else
            {
                composer.startReplaceGroup(-537277281);
                composer.endGroup(false);
            }
            ReportComposables.showTitledRow(percentTitle, percent, textColor, composer, 0, 0);
            composer.endGroup(true);
        } else
        {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
