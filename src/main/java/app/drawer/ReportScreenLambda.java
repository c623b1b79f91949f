/*
 * Holds three composable screen bodies behind one Function2, chosen by the constructor. Branch 0
 * forwards its route, tab, handlers and theme content to MainScaffold.MainScreen. Branch 1 shows a
 * full-width SlidingPanel whose body is a ReportBody built from its states. The default branch
 * draws the report toolbar, which reads a mode state: mode 0 shows either a selection bar or the
 * archive row with filter, remove and optional create actions, and mode 1 shows a preparation
 * title when flag is set. The toolbar's actions are remembered callbacks that write to the
 * MutableState fields passed in, which links the toolbar to the rest of the screen.
 */
package app.drawer;

import app.actions.SelectionAction;

import alert2.FastMailController;

import app.checks.Checks;

import app.dialogs.ComposerEmpty;
import app.dialogs.ComposerScope;
import app.dialogs.Composer;
import app.dialogs.EmptyMarker;
import app.dialogs.MutableState;
import app.dialogs.StateFactory;

import app.device2.DeviceManager;

import app.resources.DrawableResources;

import app.events.ActionEvent;

import app.font.TextWeight;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;

import app.graphics.ShapeSpec;

import app.icons.ButtonDefaults;
import app.icons.IconVector;

import app.lambdas.ComposableLambda;
import app.lambdas.ComposableLambdas;

import app.lang.MissingBranchException;
import app.lang.Unit;

import app.listing.ActionContent2;

import app.modifier.Alignments;
import app.modifier.Modifier;
import app.modifier.ModifierCompanion;
import app.modifier.ModifierEmpty;
import app.modifier.VerticalAlignment;

import app.node.ComposeNodeCompanion;
import app.node.ComposeNodeFactory;
import app.node.ComposeNodes;

import app.painting.ButtonColors;

import app.brush.TextAlign;

import app.preview.FilterStateUpdater;
import app.dialogs.ReadableState;

import app.report.actions.ReportActionRow;
import app.report.content.ReportBody;
import app.report.parts.ReportContent;
import app.report.screen.AccountInfo;

import app.chart2.ChartState;
import app.chart2.DataTableViewModel;
import app.chart2.StringKey;
import app.chart2.StringResources;

import app.session.SessionSummary;

import config.ecl.EclConfigRepository;
import app.settings.route.MainTab;
import app.settings.route.SettingsRoute;

import app.text.TextStyle;

import app.ui.callbacks.Arrangements;
import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.BoxLayoutFactory;
import app.ui.callbacks.FillModifier;
import app.ui.callbacks.MeasurePolicy;
import app.ui.callbacks.ModifierExtensions;
import app.ui.callbacks.SizeModifier;

import app.ui2.AlertDialogHost;
import app.ui2.AppTypography;
import app.ui2.ExportOptions;
import app.ui2.LocalTypography;
import app.ui2.TextBlock;

import app.ui3.UiComponentsKt;

import java.util.List;
import java.util.Set;

// Composable lambda shared by three screens; the constructor used picks the branch.
public final class ReportScreenLambda implements Function2 {
    /**
     * Fixed by the constructor: 0 for the route-and-tab form, 1 for the DeviceManager form and 2
     * for the AccountInfo form. Any value other than 0 and 1 reaches the toolbar body.
     */
    public final int branch;
    /**
     * These slots are typed Object because each branch stores different kinds in them. For
     * example, action is a Function0 in branches 0 and 1 but the file-list MutableState in branch
     * 2, so the casts in invoke must follow the constructor that filled them.
     */
    public final Object arg0;
    public final Object arg1;
    public final boolean flag;
    public final Object state;
    public final Object action;
    public final Object items;
    public final Object selection;
    public final Object onClick;
    public final boolean expanded;
    public final boolean showCreate;
    public final Object archive;
    public final Object filter;
    public final Object onSelect;
    public final Object theme;

    public ReportScreenLambda(SettingsRoute route, MainTab tab, boolean flag, Function1 stateHandler, Function0 actionHandler, Function0 itemsHandler, Function1 selectionHandler, Function0 clickHandler, boolean expanded, boolean showCreate, ExportOptions exportOptions, Modifier modifier, Function2 selectHandler, ComposableLambda themeContent, int flags) {
        branch = 0;
        arg0 = route;
        arg1 = tab;
        this.flag = flag;
        this.state = stateHandler;
        this.action = actionHandler;
        this.items = itemsHandler;
        this.selection = selectionHandler;
        this.onClick = clickHandler;
        this.expanded = expanded;
        this.showCreate = showCreate;
        this.archive = exportOptions;
        this.filter = modifier;
        this.onSelect = selectHandler;
        this.theme = themeContent;
    }

    /**
     * In branch 1 most slots hold MutableState objects that are handed to ReportBody unread.
     */
    public ReportScreenLambda(boolean flag, Function0 actionCallback, boolean expanded, MutableState arg0State, DeviceManager deviceManager, EclConfigRepository configRepository, ChartState chartState, SessionSummary sessionSummary, boolean showCreate, MutableState onClickState, MutableState archiveState, MutableState filterState, MutableState onSelectState, MutableState themeState) {
        branch = 1;
        this.flag = flag;
        action = actionCallback;
        this.expanded = expanded;
        arg0 = arg0State;
        arg1 = deviceManager;
        this.state = configRepository;
        this.selection = chartState;
        this.items = sessionSummary;
        this.showCreate = showCreate;
        this.onClick = onClickState;
        this.archive = archiveState;
        this.filter = filterState;
        this.onSelect = onSelectState;
        this.theme = themeState;
    }

    /**
     * Branch 2 stores modeState in arg1, the selecting and selected states in state and selection,
     * the file-list state in action, and the view model in onSelect.
     */
    public ReportScreenLambda(boolean flag, AccountInfo colors, MutableState modeState, MutableState selectingState, MutableState selectedState, MutableState filesState, FastMailController mailController, ActionEvent actionEvent, ExportOptions exportOptions, MutableState filterState, boolean expanded, boolean showCreate, DataTableViewModel viewModel, MutableState themeState) {
        branch = 2;
        this.flag = flag;
        arg0 = colors;
        arg1 = modeState;
        this.state = selectingState;
        this.selection = selectedState;
        action = filesState;
        this.items = mailController;
        this.onClick = actionEvent;
        this.archive = exportOptions;
        this.filter = filterState;
        this.expanded = expanded;
        this.showCreate = showCreate;
        this.onSelect = viewModel;
        this.theme = themeState;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (branch) {
            case 0: {
                SettingsRoute route = (SettingsRoute) arg0;
                MainTab tab = (MainTab) arg1;
                Function1 stateHandler = (Function1) state;
                Function0 actionHandler = (Function0) action;
                Function0 itemsHandler = (Function0) items;
                Function1 selectionHandler = (Function1) selection;
                Function0 clickHandler = (Function0) onClick;
                ExportOptions exportOptions = (ExportOptions) archive;
                Modifier modifier = (Modifier) filter;
                Function2 selectHandler = (Function2) onSelect;
                ComposableLambda themeContent = (ComposableLambda) theme;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int flags = StateFactory.changedFlags(14380033);
                MainScaffold.MainScreen(route, tab, flag, stateHandler, actionHandler, itemsHandler, selectionHandler, clickHandler, expanded, showCreate, exportOptions, modifier, selectHandler, themeContent, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                Function0 actionCallback = (Function0) action;
                MutableState arg0State = (MutableState) arg0;
                DeviceManager deviceManager = (DeviceManager) arg1;
                EclConfigRepository configRepository = (EclConfigRepository) state;
                ChartState chartState = (ChartState) selection;
                SessionSummary sessionSummary = (SessionSummary) items;
                MutableState onClickState = (MutableState) onClick;
                MutableState archiveState = (MutableState) archive;
                MutableState filterState = (MutableState) filter;
                MutableState onSelectState = (MutableState) onSelect;
                MutableState themeState = (MutableState) theme;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                // When shouldRender declines, skipGroup keeps the previous panel, so the body
                // lambda below is not rebuilt.
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    SizeModifier widthModifier = ModifierExtensions.fullWidth;
                    // The body is created under key -1851276575 and captures the expanded and
                    // showCreate flags and all states. The panel decides when to compose it.
                    ComposableLambda body = ComposableLambdas.create(-1851276575, new ReportBody(expanded, arg0State, deviceManager, configRepository, chartState, sessionSummary, showCreate, onClickState, archiveState, filterState, onSelectState, themeState), composer);
                    // flag and actionCallback go to the panel unchanged, together with the
                    // full-width modifier.
                    UiComponentsKt.SlidingPanel(flag, actionCallback, widthModifier, body, composer, 3456);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            }
            default: {
                AccountInfo colors = (AccountInfo) arg0;
                MutableState modeState = (MutableState) arg1;
                MutableState selectingState = (MutableState) state;
                MutableState selectedState = (MutableState) selection;
                MutableState filesState = (MutableState) action;
                FastMailController mailController = (FastMailController) items;
                ActionEvent actionEvent = (ActionEvent) onClick;
                ExportOptions exportOptions = (ExportOptions) archive;
                MutableState filterState = (MutableState) filter;
                DataTableViewModel viewModel = (DataTableViewModel) onSelect;
                MutableState themeState = (MutableState) theme;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    // Modes are compared by ordinal: 0 shows the files toolbar, 1 the preparation
                    // title, and any other ordinal throws MissingBranchException. A new mode
                    // therefore needs a case here.
                    int ordinal = ((ReadableState) modeState.getValue()).ordinal();
                    ModifierCompanion base = ModifierCompanion.INSTANCE;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw new MissingBranchException();
                        }
                        // With flag false in mode 1, an empty group with its own key still takes
                        // the slot, keeping the group layout distinct from the titled path.
                        if (flag) {
                            composer.startGroup(-382314884);
                            String title = StringResources.text(StringKey.REPORT_PREPARE_TITLE, new Object[0], composer);
                            TextStyle style = ((AppTypography) composer.consume(LocalTypography.local)).title;
                            TextWeight weight = TextWeight.strong;
                            long textColor = colors.textColor;
                            // The title fills the width with padding, strong weight and the
                            // account's text color.
                            TextBlock.Text(title, BoxLayout.padded(ModifierExtensions.fillWidth(base, 1.0F), 8, 0.0F, 2), textColor, 0L, weight, null, 0L, null, new TextAlign(3), 0L, 2, false, 1, 0, style, composer, 1572912, 24960, 109496);
                            composer.endGroup(false);
                        } else {
                            composer.startGroup(-381812467);
                            composer.endGroup(false);
                        }
                    } else {
                        // Read on each render. Toggling selecting switches between the selection
                        // bar group and the archive row group, each of which has its own group
                        // key.
                        boolean selecting = (Boolean) selectingState.getValue();
                        EmptyMarker empty = ComposerEmpty.marker;
                        if (selecting) {
                            composer.startGroup(-386464761);
                            String cancelLabel = StringResources.text(StringKey.FILES_CANCEL_SELECTION, new Object[0], composer);
                            String selectAllLabel = StringResources.text(StringKey.FILES_SELECT_ALL, new Object[0], composer);
                            String clearLabel = StringResources.text(StringKey.FILES_CLEAR_SELECTION, new Object[0], composer);
                            // Remembered slots are read in call order, so the three remember
                            // blocks here must keep their order. Each action is built once on
                            // first composition and then reused, because no inputs are compared.
                            Object cancelAction = composer.rememberedValue();
                            if (cancelAction == empty) {
                                // The cancel action is a SelectionAction over the selecting and
                                // selected states, with variant 21.
                                cancelAction = new SelectionAction(selectingState, selectedState, 21);
                                composer.updateRememberedValue(cancelAction);
                            }
                            Function0 onCancel = (Function0) cancelAction;
                            Object selectAllAction = composer.rememberedValue();
                            if (selectAllAction == empty) {
                                // Select all is a SelectionAction over the file-list and selected
                                // states, with variant 22.
                                selectAllAction = new SelectionAction(filesState, selectedState, 22);
                                composer.updateRememberedValue(selectAllAction);
                            }
                            Function0 onSelectAll = (Function0) selectAllAction;
                            Object clearAction = composer.rememberedValue();
                            if (clearAction == empty) {
                                // Clearing uses a FilterStateUpdater over the selected state, with
                                // variant 12.
                                clearAction = new FilterStateUpdater(selectedState, 12);
                                composer.updateRememberedValue(clearAction);
                            }
                            // Select all is enabled only while the file list is non-empty, and the
                            // following flag is true only while the selected set is non-empty. The
                            // trailing content is an ActionContent2 over the mail controller,
                            // export options and shared states.
                            UiComponentsKt.SelectionBar(cancelLabel, selectAllLabel, clearLabel, onCancel, onSelectAll, (Function0) clearAction, !((List) filesState.getValue()).isEmpty(),
                                    !((Set) selectedState.getValue()).isEmpty(), null,
                                    ComposableLambdas.create(-2146810560, new ActionContent2(mailController, actionEvent, exportOptions, colors, filesState, selectedState, selectingState, filterState, 1), composer), composer,
                                    805530624);
                            composer.endGroup(false);
                        } else {
                            composer.startGroup(-384449296);
                            // The archive row fills the width with padding and uses the row
                            // arrangement and vertical alignment below.
                            Modifier rowModifier = BoxLayout.padded(ModifierExtensions.fillWidth(base, 1.0F), 8, 0.0F, 2);
                            VerticalAlignment rowAlignment = Alignments.rowAlignment;
                            MeasurePolicy rowPolicy = BoxLayoutFactory.rowPolicy(Arrangements.rowArrangement, rowAlignment, composer, 48);
                            int keyHash = Long.hashCode(composer.compoundKey);
                            ComposerScope scope = composer.currentScope();
                            Modifier materialized = ModifierEmpty.materialize(composer, rowModifier);
                            ComposeNodeCompanion.INSTANCE.getClass();
                            ComposeNodeFactory factory = ComposeNodes.factory;
                            // Same node sequence as elsewhere: the row is created on first
                            // composition or reused afterward, then the policy, scope, key and
                            // modifier are applied. Everything emitted after this point becomes a
                            // child until endGroup(true).
                            composer.startNode();
                            if (composer.inserting) {
                                composer.createNode(factory);
                            } else {
                                composer.useNode();
                            }
                            StateFactory.applyUpdate(ComposeNodes.policySetter, composer, rowPolicy);
                            StateFactory.applyUpdate(ComposeNodes.scopeSetter, composer, scope);
                            StateFactory.applyKey(composer, keyHash, ComposeNodes.keySetter);
                            StateFactory.runUpdate(ComposeNodes.nodeSetter, composer);
                            StateFactory.applyUpdate(ComposeNodes.modifierSetter, composer, materialized);
                            String archiveTitle = StringResources.text(StringKey.NAV_REPORT_ARCHIVE, new Object[0], composer);
                            TextStyle style = ((AppTypography) composer.consume(LocalTypography.local)).title;
                            TextWeight weight = TextWeight.strong;
                            long textColor = colors.textColor;
                            if (!(1.0F > 0.0)) {
                                Checks.fail("invalid weight; must be greater than zero");
                            }
                            // A FillModifier with weight 1.0 lets the title take the remaining row
                            // width, which pushes the buttons to the row's end.
                            TextBlock.Text(archiveTitle, new FillModifier(1.0F, true), textColor, 0L, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    style, composer, 1572864, 0, 131000);
                            ButtonColors filterIcon = ButtonDefaults.iconFor(DrawableResources.filterIcon(), composer, 0);
                            String filtersLabel = StringResources.localized("Фильтры", "Filters", composer);
                            Object filterAction = composer.rememberedValue();
                            if (filterAction == empty) {
                                // The filter button writes themeState through a remembered
                                // FilterStateUpdater with variant 13. The expanded flag is passed
                                // into the button.
                                filterAction = new FilterStateUpdater(themeState, 13);
                                composer.updateRememberedValue(filterAction);
                            }
                            UiComponentsKt.ToolbarButton(filterIcon, filtersLabel, (Function0) filterAction, null, false, expanded, null, composer, 392, 88);
                            Object removeAction = composer.rememberedValue();
                            if (removeAction == empty) {
                                // The remove action is a SelectionAction on the selecting and
                                // selected states with variant 23. The icon action is enabled only
                                // while the file list is non-empty.
                                removeAction = new SelectionAction(selectingState, selectedState, 23);
                                composer.updateRememberedValue(removeAction);
                            }
                            AlertDialogHost.IconAction((Function0) removeAction, null, !((List) filesState.getValue()).isEmpty(), null, null,
                                    null, ComposableLambdas.create(-1759713964, new ReportContent(colors, 9), composer), composer, 805306374, 506);
                            // The create button appears only when showCreate is set. Otherwise an
                            // empty group with a separate key takes its place.
                            if (showCreate) {
                                composer.startGroup(-1353935624);
                                ButtonColors reportIcon = ButtonDefaults.iconFor((IconVector) DrawableResources.reportIcon.getValue(), composer, 0);
                                String createLabel = StringResources.localized("Создать отчёт", "Create report", composer);
                                // The non-short-circuit | makes both changed calls run, so each
                                // one records its argument on every render. When either argument
                                // differs, a new ReportActionRow replaces the remembered one, so
                                // the callback holds the current view model and mode state.
                                boolean dependenciesChanged = composer.changed(viewModel) | composer.changed(modeState);
                                Object createAction = composer.rememberedValue();
                                if (dependenciesChanged || createAction == empty) {
                                    createAction = new ReportActionRow(viewModel, modeState, 2);
                                    composer.updateRememberedValue(createAction);
                                }
                                Function0 onCreate = (Function0) createAction;
                                long accentColor = colors.accentColor;
                                // The create button is tinted with the account's accent color,
                                // wrapped in a ShapeSpec.
                                UiComponentsKt.ToolbarButton(reportIcon, createLabel, onCreate, null, false, false, new ShapeSpec(accentColor), composer, 8, 56);
                                composer.endGroup(false);
                            } else {
                                composer.startGroup(-1353450319);
                                composer.endGroup(false);
                            }
                            // endGroup(true) closes the row node, and endGroup(false) closes the
                            // group keyed -384449296.
                            composer.endGroup(true);
                            composer.endGroup(false);
                        }
                    }
                } else {
                    // When shouldRender declines, the whole toolbar group is skipped and its
                    // previous content is kept.
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
