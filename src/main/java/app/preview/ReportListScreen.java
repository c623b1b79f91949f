/*
 * Screen body for saved reports. It reads the report list from reportsState to choose between an
 * empty-state block and a lazy list, and shows a summary card while isFiltered is true. The list
 * content is an ExportListContent built from reportsState, the filter sets, the callbacks and six
 * other states. That object is kept in the composer's remembered slot and rebuilt only when one of
 * its keyed inputs changes. All children live inside one column node, opened with
 * startReusableNode and closed with endNode.
 */
package app.preview;

import material.Surfaces;
import material.Texts;
import androidx.compose.material3.Typography;
import material.TypographyLocals;
import app.trace.AppUtils;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import app.ui3.UiComponents;
import app.wizard.WizardStep;
import app.chart2.StringResources;
import app.resources.DrawableResources;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.report.screen.AccountInfo;
import app.theme.Dimens;
import app.report.screen.ReportScreenLambda;
import app.ui.theme.AppShapes;
import app.coachmark2.TooltipKt;

import java.util.List;
import java.util.Set;

public final class ReportListScreen implements Function2 {
    /**
     * Despite its name, this holds an AccountInfo. The screen reads all its text, highlight and
     * surface colors from it.
     */
    public final AccountInfo colors;
    public final boolean isFiltered;
    public final boolean hasReports;
    public final Function0 onCreate;
    public final Set statuses;
    public final boolean showArchived;
    public final Function1 onSelect;
    public final boolean isLoading;
    public final String title;
    public final String subtitle;
    /**
     * Must hold a List. The same state object goes to both the summary card and the list content.
     */
    public final MutableState reportsState;
    public final androidx.compose.runtime.MutableIntState listState;
    public final MutableState dateState;
    public final MutableState typeState;
    public final MutableState statusState;
    public final MutableState searchState;
    public final MutableState selectionState;

    public ReportListScreen(AccountInfo colors, boolean isFiltered, boolean hasReports, Function0 onCreate, Set statuses, boolean showArchived, Function1 onSelect, boolean isLoading, String title, String subtitle, MutableState reportsState, androidx.compose.runtime.MutableIntState listState, MutableState dateState, MutableState typeState, MutableState statusState, MutableState searchState, MutableState selectionState) {
        this.colors = colors;
        this.isFiltered = isFiltered;
        this.hasReports = hasReports;
        this.onCreate = onCreate;
        this.statuses = statuses;
        this.showArchived = showArchived;
        this.onSelect = onSelect;
        this.isLoading = isLoading;
        this.title = title;
        this.subtitle = subtitle;
        this.reportsState = reportsState;
        this.listState = listState;
        this.dateState = dateState;
        this.typeState = typeState;
        this.statusState = statusState;
        this.searchState = searchState;
        this.selectionState = selectionState;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = (Integer) p1;
        // The body runs unless the low two bits of changed equal 2 and bit 0 is clear. In that
        // case skipToGroupEnd keeps the previous output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Column holding the header, the optional filter summary card and the list or an empty state.
            Modifier paddedModifier = layout.Paddings.paddingSymmetric(layout.Sizes.FillWholeMaxSize, Dimens.INSTANCE.getScreenPadding(), 0.0F, 2);
            // Children stack from the start edge with 12 units of spacing between them.
            androidx.compose.ui.layout.MeasurePolicy measurePolicy = layout.ColumnPolicies.columnMeasurePolicy(layout.Arrangements.spacedBy(12), androidx.compose.ui.Alignment.Companion.getStart(), composer, 6);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ui.ModifierMaterializer.materialize(composer, paddedModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = node.NodeSetters.CONSTRUCTOR;
            // Node emission follows a fixed order. Start the node, create it on first insertion or
            // reuse it on recomposition, and apply the setters. After all children, close it with
            // endNode. Changing this order leaves the node tree unbalanced.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            // Measure policy, composition locals and composite key hash are written first.
            // initNode follows, and the materialized modifier is set last.
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, localMap);
            app.dialogs.StateFactory.setCompositeKeyHash(composer, keyHash, node.NodeSetters.SET_KEY_HASH);
            app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer);
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized);
            // Heading text comes from StringResources, with "My reports" as its English argument.
            String heading = StringResources.stringResource("\u041c\u043e\u0438 \u043e\u0442\u0447\u0451\u0442\u044b", "My reports", composer);
            androidx.compose.runtime.ProvidableCompositionLocal typographyLocal = TypographyLocals.LocalTypography;
            TextStyle headingStyle = ((Typography) composer.consume(typographyLocal)).getTitleSmall();
            androidx.compose.ui.text.font.FontWeight headingWeight = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
            AccountInfo colors = this.colors;
            long headingColor = colors.getTextPrimary();
            float spacing = 8;
            Modifier.Companion companion = Modifier.Companion;
            // The heading's 8-unit top padding is wrapped by withTooltip for
            // WizardStep.ReportArchiveList, which attaches that step's tooltip to the heading.
            Texts.text(heading, TooltipKt.withTooltip(layout.Paddings.padding(companion, 0.0F, spacing, 0.0F, 0.0F, 13), WizardStep.ReportArchiveList, false, composer, 6, 0), headingColor, 0L,
                    headingWeight, null, 0L, null, null, 0L, 0, false, 0, 0, headingStyle, composer, 1572864, 0, 131000);
            String caption = StringResources.stringResource("\u0421\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0435 PDF, HTML, CSV \u0438 Excel",
                    "Saved PDF, HTML, CSV and Excel", composer);
            TextStyle captionStyle = ((Typography) composer.consume(typographyLocal)).getBodySmall();
            Texts.text(caption, null, colors.getTextMuted(), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 131066);
            boolean filtered = this.isFiltered;
            MutableState reports = this.reportsState;
            // Each branch opens a replace group with its own key, even the empty else branch. This
            // lets the composer keep the two layouts apart when isFiltered flips.
            if (filtered) {
                composer.startReplaceGroup(1181816250);
                androidx.compose.ui.graphics.Shape cardShape = AppShapes.INSTANCE.getCard();
                long cardColor = filtered ? colors.getHighlight() : colors.getSurface();
                // The card spans the full width. Its content is a remembered ReportScreenLambda
                // that receives the title, subtitle, colors and the reports state.
                Surfaces.surface(layout.Sizes.fillMaxWidth(companion, 1.0F), cardShape, cardColor, 0L, 0.0F, 0.0F, null,
                        lambdas.ComposableLambdas.remember(-1016903658, new ReportScreenLambda(this.title, colors, this.subtitle, reports), composer), composer, 12582966, 120);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1183467682);
                composer.endReplaceGroup();
            }
            // Reading reportsState here means a change to its value recomposes this body, which
            // can swap between the empty state and the list.
            if (((List) reports.getValue()).isEmpty()) {
                composer.startReplaceGroup(1183556962);
                String emptyTitle = StringResources.stringResource("\u041d\u0435\u0442 \u043e\u0442\u0447\u0451\u0442\u043e\u0432", "No reports", composer);
                boolean canCreate = this.hasReports;
                String emptyMessage;
                // The message is chosen in priority order. With filters active it asks to reset
                // them; otherwise, if hasReports is true, it points to the «+» button; otherwise
                // it says reports appear after export.
                if (filtered) {
                    composer.startReplaceGroup(-793100753);
                    emptyMessage = StringResources.stringResource("\u041d\u0435\u0442 \u043e\u0442\u0447\u0451\u0442\u043e\u0432 \u043f\u043e \u0444\u0438\u043b\u044c\u0442\u0440\u0443. \u0421\u0431\u0440\u043e\u0441\u044c\u0442\u0435 \u0444\u0438\u043b\u044c\u0442\u0440\u044b.",
                            "No reports match filters. Reset filters.", composer);
                    composer.endReplaceGroup();
                } else if (canCreate) {
                    composer.startReplaceGroup(-793093646);
                    emptyMessage = StringResources.stringResource("\u0421\u043e\u0437\u0434\u0430\u0439\u0442\u0435 \u043e\u0442\u0447\u0451\u0442 \u043a\u043d\u043e\u043f\u043a\u043e\u0439 \u00ab+\u00bb.",
                            "Create a report with \u00ab+\u00bb.", composer);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-793087882);
                    emptyMessage = StringResources.stringResource("\u0421\u043e\u0445\u0440\u0430\u043d\u0451\u043d\u043d\u044b\u0435 \u043e\u0442\u0447\u0451\u0442\u044b \u043f\u043e\u044f\u0432\u044f\u0442\u0441\u044f \u0437\u0434\u0435\u0441\u044c \u043f\u043e\u0441\u043b\u0435 \u044d\u043a\u0441\u043f\u043e\u0440\u0442\u0430.",
                            "Saved reports appear here after export.", composer);
                    composer.endReplaceGroup();
                }
                androidx.compose.ui.graphics.painter.Painter icon = app.resources.Painters.painterResource(DrawableResources.getNavReportIcon(), composer, 0);
                // The label and action are set only when hasReports is true; otherwise emptyState
                // receives null for both. When both flags are true, the filter message is shown
                // while the action still calls onCreate.
                Function0 action = null;
                String actionLabel;
                if (canCreate) {
                    composer.startReplaceGroup(-793077371);
                    actionLabel = StringResources.stringResource("\u0421\u043e\u0437\u0434\u0430\u0442\u044c \u043e\u0442\u0447\u0451\u0442",
                            "Create report", composer);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1184446909);
                    composer.endReplaceGroup();
                    actionLabel = null;
                }
                if (canCreate) {
                    action = this.onCreate;
                }
                Modifier fullWidth = layout.Sizes.fillMaxWidth(companion, 1.0F);
                // A weight of 1.0 satisfies this check. The weight element with fill set to true
                // makes the block take the column's remaining height.
                if (!(1.0F > 0.0)) {
                    throw new IllegalArgumentException("invalid weight; must be greater than zero");
                }
                UiComponents.emptyState(emptyTitle, emptyMessage, fullWidth.then(new LayoutWeightElement(1.0F, true)), icon, actionLabel, action, null, false, composer, 4096, 192);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1184774053);
                if (!(1.0F > 0.0)) {
                    throw new IllegalArgumentException("invalid weight; must be greater than zero");
                }
                LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
                androidx.compose.foundation.layout.Arrangement.Vertical arrangement = layout.Arrangements.spacedBy(spacing);
                Set statusSet = this.statuses;
                // The remembered content is rebuilt when the statuses set instance, showArchived,
                // colors, onSelect or isLoading changes, or when nothing is remembered yet.
                // reportsState, listState and the other MutableStates are not among the keys.
                boolean statusesChanged = composer.changedInstance(statusSet);
                boolean archived = this.showArchived;
                boolean invalid = statusesChanged | composer.changed(archived) | composer.changed(colors);
                Function1 select = this.onSelect;
                boolean invalidWithSelect = invalid | composer.changed(select);
                boolean loading = this.isLoading;
                boolean invalidAll = invalidWithSelect | composer.changed(loading);
                Object content = composer.rememberedValue();
                if (invalidAll || content == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    // A new ExportListContent is stored in the composer's slot before use, so
                    // later passes with unchanged keys reuse this instance.
                    ExportListContent listContent = new ExportListContent(reports, statusSet, archived, colors, select, loading, this.listState, this.dateState, this.typeState, this.statusState, this.searchState, this.selectionState);
                    composer.updateRememberedValue(listContent);
                    content = listContent;
                }
                // The remembered content is passed as the lazy column's Function1 content. The
                // column is weighted to fill the remaining height, with 8 units between items.
                foundation.LazyColumns.lazyColumn(weight, null, null, arrangement, null, null, false, null, (Function1) content, composer, 24576, 494);
                composer.endReplaceGroup();
            }
            // Closes the column node opened by startReusableNode, after all children.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
