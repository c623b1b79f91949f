package app.settings;

import app.callback.SharedUtils;
import app.chart2.ChartSelectionModel;
import app.chart2.StringKey;
import app.chart2.StringResources;
import app.compose.support.LauncherBridge;
import app.core2.MeasurementInfo;
import app.core2.UiHelpers;
import app.datetime.Language;
import app.datetime.ThemeOption;
import app.dialogs.Composer;
import app.dialogs.ComposerEmpty;
import app.dialogs.CompositionLocalMap;
import app.dialogs.MutableState;
import app.dialogs.SnapshotState;
import app.dialogs.StateFactory;
import app.drawer.DrawerContent;
import app.preview.ReportComposables;
import app.report.screen.AccountInfo;
import app.report.screen.DimensionHelper;
import app.report.screen.ReportStyles;
import app.session.SessionSummary;
import app.session2.DeviceSessionHost;
import app.settings2.SettingsHubState;
import app.ui.callbacks.Arrangement;
import app.ui.callbacks.BoxFactory;
import app.ui.callbacks.BoxWithConstraintsHolder;
import app.ui.callbacks.ContentAlignment;
import app.ui.callbacks.LocalFileManager;
import app.ui.callbacks.MeasurePolicy2;
import app.ui.callbacks.PaddingHelper;
import app.ui.callbacks.SizeModifiers;
import app.ui.callbacks.VerticalArrangement;
import app.ui.datatable.DataTableDialogsKt;
import app.ui2.AlertDialogHost;
import app.ui2.InputField;
import app.ui2.LocalTypography;
import app.ui2.ScaffoldCard;
import app.ui2.TextComposable;
import app.ui2.Typography;
import app.ui3.UiComponentsKt;
import archive.ArchiveTexts;
import archive.TextValueSetter;
import base.Function;
import base.Unit;
import composable.ComposableLambda;
import composable.ComposableLambdas;
import events.ActionEvent;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import graphics.ColorKt;
import graphics.Colors;
import layout.LayoutModifiers;
import layout.MeasurePolicy;
import material.ButtonColors;
import metrics.Density;
import node.ComposeNodes;
import node.ComposeUiNode;
import node.NodeConstructor;
import routes.SettingsRoute;
import shapes.Shape;
import text.TextStyle;
import ui.Alignment;
import ui.ComposedModifierKt;
import ui.Modifier;
import ui.ModifierCompanion;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * One Function2 that serves as several composable bodies. caseIndex picks the body, and arg1..arg5
 * hold that body's captured values, each cast to its own type inside the body.
 */
public final class ArchiveScreenContent implements Function2 {
    public final int caseIndex;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;

    /**
     * Fixes caseIndex at 5. The parameters are stored out of order (arg1, arg3, arg4, arg5, arg2),
     * so invoke5 reads them back under those same slots.
     */
    public ArchiveScreenContent(AccountInfo arg1, MutableState arg3, MutableState arg4, MutableState arg5, MutableState arg2) {
        this.caseIndex = 5;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg2 = arg2;
    }

    /**
     * The first int is ignored; only caseIndex is kept.
     */
    public ArchiveScreenContent(Object arg1, Object arg2, Object arg3, Function arg4, Object arg5, int ignored, int caseIndex) {
        this.caseIndex = caseIndex;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    public ArchiveScreenContent(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, int caseIndex) {
        this.caseIndex = caseIndex;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    /**
     * Fixes caseIndex at 4. The second parameter goes to arg3 and the third to arg2, matching the
     * reads in invoke4.
     */
    public ArchiveScreenContent(Modifier arg1, MutableState arg3, ComposableLambda arg2, DeviceSessionHost arg4, Function0 arg5) {
        this.caseIndex = 4;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    /**
     * The states are routed to arg3, arg4, arg5, arg1, arg2 in that order, and invoke9 reads them
     * back from those slots.
     */
    public ArchiveScreenContent(MutableState thirdState, MutableState fourthState, MutableState fifthState,
                                 Object sharedState, MutableState secondState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.arg3 = thirdState;
        this.arg4 = fourthState;
        this.arg5 = fifthState;
        this.arg1 = sharedState;
        this.arg2 = secondState;
    }

    @Override
    public final Object invoke(Object compArg, Object flagsArg) {
        Object result;
        Composer composer = (Composer) compArg;
        int mask = (Integer) flagsArg;
        // Any caseIndex outside 0..9 falls through to invoke10.
        switch (caseIndex) {
            case 0:
                result = invoke0(composer, mask);
                break;
            case 1:
                result = invoke1(composer, mask);
                break;
            case 2:
                result = invoke2(composer, mask);
                break;
            case 3:
                result = invoke3(composer, mask);
                break;
            case 4:
                result = invoke4(composer, mask);
                break;
            case 5:
                result = invoke5(composer, mask);
                break;
            case 6:
                result = invoke6(composer, mask);
                break;
            case 7:
                result = invoke7(composer, mask);
                break;
            case 8:
                result = invoke8(composer, mask);
                break;
            case 9:
                result = invoke9(composer, mask);
                break;
            default:
                result = invoke10(composer, mask);
                break;
        }
        return result;
    }

    private final Unit invoke0(Composer composer, int mask) {
        ActionEvent label = (ActionEvent) this.arg1;
        String state1 = (String) this.arg2;
        MutableState state2 = (MutableState) this.arg3;
        MutableState state3 = (MutableState) this.arg4;
        MutableState state4 = (MutableState) this.arg5;
        // When shouldExecute declines, for example when the low two bits of mask equal 2, the body
        // is skipped. skipToGroupEnd then keeps the composer's group structure aligned.
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            UiComponentsKt.uppercaseLabel(
                    StringResources.getString(StringKey.SETTINGS_CACHE_SECTION, new Object[0], composer),
                    null, ComposableLambdas.composableLambda(1893654699, new SettingsSectionLambda(label, state1, state2, state3, state4, 0), composer), composer, 384, 2);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke1(Composer composer, int mask) {
        AccountInfo modContext = (AccountInfo) this.arg1;
        List fontNames = (List) this.arg2;
        ThemeOption fontName = (ThemeOption) this.arg3;
        Density density = (Density) this.arg4;
        ButtonColors buttonColors = (ButtonColors) this.arg5;
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            ModifierCompanion companionInstance = ModifierCompanion.INSTANCE;
            VerticalArrangement vertical = Arrangement.top;
            // The row places its children with DimensionHelper.spacing between them and centres
            // them vertically.
            MeasurePolicy2 measurePolicy = BoxWithConstraintsHolder.remember(Arrangement.spacedBy(DimensionHelper.spacing), Alignment.centerVertically, composer, 6);
            int currentCompositeKeyHash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap localMap = composer.getCompositionLocalScope();
            Modifier modifier = ComposedModifierKt.materialize(composer, companionInstance);
            ComposeUiNode.Companion.getClass();
            NodeConstructor constructor = ComposeNodes.constructor;
            // The node sequence runs in a fixed order: start the reusable node, create it on first
            // insertion or reuse it otherwise, set the measure policy, scope, key hash, init block
            // and modifier, emit the children, then endGroup(true). Reordering these calls breaks
            // the pairing with the composer's slots.
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            StateFactory.setNodeValue(ComposeNodes.SetMeasurePolicy, composer, measurePolicy);
            StateFactory.setNodeValue(ComposeNodes.SetScope, composer, localMap);
            StateFactory.setCompositeKeyHash(composer, currentCompositeKeyHash, ComposeNodes.SetHash);
            StateFactory.initNode(ComposeNodes.InitBlock, composer);
            StateFactory.setNodeValue(ComposeNodes.SetModifier, composer, modifier);

            Modifier fillWidth = SizeModifiers.fillMaxWidth(companionInstance, 1.0f);
            Function2 sectionContent = ComposableLambdas.composableLambda(837705928, new SettingsSectionLambda(fontNames, fontName, density, modContext, buttonColors, 1), composer);
            // The info panel comes first, followed by the hint text below it in the theme's
            // bodyMedium style and colour.
            UiComponentsKt.infoPanel(fillWidth, sectionContent, composer, 3078);

            String fontHint = StringResources.getString(StringKey.SETTINGS_FONT_HINT, new Object[0], composer);
            Typography state4 = (Typography) composer.consume(LocalTypography.INSTANCE);
            TextStyle intermediate = state4.bodyMedium;
            long eventManagerDefaults = modContext.color;
            TextComposable.show(fontHint,
                    LocalFileManager.paddingSymmetric(companionInstance, 4, 0.0f, 2), eventManagerDefaults, 0L, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, intermediate,
                    composer, 48, 0, 131064);

            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke2(Composer composer, int mask) {
        MutableState selectedTab = (MutableState) this.arg3;
        MutableState highlightedMeasurementId = (MutableState) this.arg4;
        MutableState measurements = (MutableState) this.arg5;
        Language values = (Language) this.arg1;
        MutableState dbRef = (MutableState) this.arg2;
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            Modifier cardModifier = SizeModifiers.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0f);
            Function2 cardContent = ComposableLambdas.composableLambda(1589727026, new SettingsSectionLambda(selectedTab, highlightedMeasurementId, measurements, values, dbRef, 2), composer);
            UiComponentsKt.infoPanel(cardModifier, cardContent, composer, 3078);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke3(Composer composer, int mask) {
        SettingsRoute route = (SettingsRoute) this.arg1;
        ChartSelectionModel selectionModel = (ChartSelectionModel) this.arg2;
        Function1 onItemSelected = (Function1) this.arg3;
        Function1 onMeasurementClick = (Function1) this.arg4;
        Modifier modifier = (Modifier) this.arg5;
        // This body and invoke7, invoke8 and invoke10 have no skip check. They delegate straight
        // away, pass fixed flags from changedFlags and ignore mask.
        DrawerContent.tabContentHost(route, selectionModel, onItemSelected, onMeasurementClick, modifier, composer, StateFactory.changedFlags(28033));
        return Unit.INSTANCE;
    }

    private final Unit invoke4(Composer composer, int mask) {
        Modifier rowModifier = (Modifier) arg1;
        MutableState rowModifierState = (MutableState) arg3;
        ComposableLambda rowModifierFactory = (ComposableLambda) arg2;
        DeviceSessionHost effectiveSessionId = (DeviceSessionHost) arg4;
        Function0 value = (Function0) arg5;
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            // The position callback is built only on the first composition, while the slot still
            // holds ComposerEmpty. Later recompositions reuse the same instance, so the modifier
            // is not rebuilt over a new callback.
            Object valueKey = composer.rememberedValue();
            if (valueKey == ComposerEmpty.INSTANCE) {
                valueKey = new SettingsValueSetter(rowModifierState, 20);
                composer.updateRememberedValue(valueKey);
            }
            // Each layout pass of the box reports its position through the remembered setter into
            // rowModifierState.
            Modifier modifier = LayoutModifiers.onPositioned(rowModifier, (Function1) valueKey);
            MeasurePolicy measurePolicy = BoxFactory.measurePolicy(Alignment.topStart, true);
            int key = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap compositionLocalMap = composer.getCompositionLocalScope();
            Modifier finalModifier = ComposedModifierKt.materialize(composer, modifier);
            ComposeUiNode.Companion.getClass();
            NodeConstructor factory = ComposeNodes.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            StateFactory.setNodeValue(ComposeNodes.SetMeasurePolicy, composer, measurePolicy);
            StateFactory.setNodeValue(ComposeNodes.SetScope, composer, compositionLocalMap);
            StateFactory.setCompositeKeyHash(composer, key, ComposeNodes.SetHash);
            StateFactory.initNode(ComposeNodes.InitBlock, composer);
            StateFactory.setNodeValue(ComposeNodes.SetModifier, composer, finalModifier);
            // The caller's lambda is drawn inside the box first, then the session host renders its
            // content after it within the same box.
            rowModifierFactory.invoke(composer, Integer.valueOf(0));
            effectiveSessionId.renderContent(value, composer, 6);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke5(Composer composer, int mask) {
        AccountInfo accountInfo = (AccountInfo) this.arg1;
        MutableState fileNameState = (MutableState) this.arg3;
        MutableState archiveFiles = (MutableState) this.arg4;
        MutableState fileName$delegate = (MutableState) this.arg5;
        MutableState subjectTemplateState = (MutableState) this.arg2;
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            ContentAlignment baseSize = SizeModifiers.contentAlignment;
            // 12 is the outer padding and also the top padding of the archive list. 8 is the top
            // padding of the subject field and the spacing between list items.
            float pad = 12;
            Modifier baseModifier = LocalFileManager.paddingAll(baseSize, pad);
            MeasurePolicy2 measurePolicy = BoxWithConstraintsHolder.remember(Arrangement.start, Alignment.centerVertically, composer, 0);
            int hash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap compositionLocalScope = composer.getCompositionLocalScope();
            Modifier baseModifierWrapped = ComposedModifierKt.materialize(composer, baseModifier);
            ComposeUiNode.Companion.getClass();
            NodeConstructor constructor = ComposeNodes.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            StateFactory.setNodeValue(ComposeNodes.SetMeasurePolicy, composer, measurePolicy);
            StateFactory.setNodeValue(ComposeNodes.SetScope, composer, compositionLocalScope);
            StateFactory.setCompositeKeyHash(composer, hash, ComposeNodes.SetHash);
            StateFactory.initNode(ComposeNodes.InitBlock, composer);
            StateFactory.setNodeValue(ComposeNodes.SetModifier, composer, baseModifierWrapped);

            String fileNameValue = (String) fileNameState.getValue();
            ModifierCompanion companionInstance = ModifierCompanion.INSTANCE;
            Modifier fileNameModifier = SizeModifiers.fillMaxWidth(companionInstance, 1.0f);
            // Each change callback is remembered per slot, the same way, so the text fields
            // receive a stable instance on every recomposition.
            Object onFileNameChange = composer.rememberedValue();
            if (onFileNameChange == ComposerEmpty.INSTANCE) {
                onFileNameChange = new SettingsValueSetter(fileNameState, 29);
                composer.updateRememberedValue(onFileNameChange);
            }
            InputField.show(fileNameValue, (Function1) onFileNameChange, fileNameModifier, false, false,
                    null, ArchiveTexts.titleText, null, null, null, false, null, null, null, false, 0, 0,
                    null, null, composer, 1573296, 0, 0, 8388536);

            // Despite its name, archiveFiles holds the subject text as a String, while
            // fileName$delegate holds the archive list.
            String subjectSelected = (String) archiveFiles.getValue();
            Modifier subjectWidth = SizeModifiers.fillMaxWidth(companionInstance, 1.0f);
            float sub = 8;
            Modifier subRowModifier = LocalFileManager.paddingValues(subjectWidth, 0.0f, sub, 0.0f, 0.0f, 13);
            Object onSubjectChange = composer.rememberedValue();
            if (onSubjectChange == ComposerEmpty.INSTANCE) {
                onSubjectChange = new TextValueSetter(archiveFiles, 0);
                composer.updateRememberedValue(onSubjectChange);
            }
            InputField.show(subjectSelected, (Function1) onSubjectChange, subRowModifier, false, false,
                    null, ArchiveTexts.subtitleText, null, null, null, false, null, null, null, false, 0, 0,
                    null, null, composer, 1573296, 0, 0, 8388536);

            List codes = (List) fileName$delegate.getValue();
            boolean isEnumeratorNone = codes.isEmpty();
            float space = 16;
            // The empty and non-empty branches use separate replaceable group keys. Switching
            // between them replaces the group's contents instead of reusing the other branch's
            // slots.
            if (isEnumeratorNone) {
                composer.startReplaceableGroup(1659003170);
                String noData = StringResources.getString(StringKey.MOBILE_PUSH_ARCHIVE_EMPTY, new Object[0], composer);
                long listItemModifierContext = accountInfo.color;
                // When the list is empty, only a message is shown, padded 16 on every side in the
                // account colour.
                TextComposable.show(noData, LocalFileManager.paddingAll(companionInstance, space), listItemModifierContext, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, composer,
                        48, 0, 262136);
                composer.endGroup(false);
            } else {
                composer.startReplaceableGroup(1659116909);
                Modifier rowModifier = LocalFileManager.paddingValues(companionInstance, 0.0f, pad, 0.0f, 0.0f, 13);
                PaddingHelper rowArrangement = Arrangement.spacedBy(sub);
                Object index = composer.rememberedValue();
                if (index == ComposerEmpty.INSTANCE) {
                    // The item-click handler is remembered once and captures both the list state
                    // and subjectTemplateState.
                    index = new SettingsActionHandler(fileName$delegate, subjectTemplateState, 4);
                    composer.updateRememberedValue(index);
                }
                Function1 onClick = (Function1) index;
                SharedUtils.showScreenFrame(rowModifier, null, null, rowArrangement, null, null, false,
                        null, onClick, composer, 805330950, 494);
                composer.endGroup(false);
            }

            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke6(Composer composer, int mask) {
        Context context = (Context) this.arg1;
        Function0 onCommentClick = (Function0) this.arg2;
        LauncherBridge launcherBridge = (LauncherBridge) this.arg3;
        Function0 subjectOverride = (Function0) this.arg4;
        Function0 bodyText = (Function0) this.arg5;
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            AccountInfo accountInfo = UiComponentsKt.currentTheme(composer);
            int vertical = 20;
            int horizontal = 24;
            // The content is padded 20 and 24 inside a box that aligns it to the centre-start.
            Modifier modifierPadding = LocalFileManager.paddingSized(SizeModifiers.contentAlignment, vertical, horizontal);
            MeasurePolicy measurePolicy = BoxFactory.measurePolicy(Alignment.centerStart, false);
            int hash = Long.hashCode(composer.compoundKeyHash);
            CompositionLocalMap compositionLocalScope = composer.getCompositionLocalScope();
            Modifier modifierMaterialized = ComposedModifierKt.materialize(composer, modifierPadding);
            ComposeUiNode.Companion.getClass();
            NodeConstructor nodeFactory = ComposeNodes.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            StateFactory.setNodeValue(ComposeNodes.SetMeasurePolicy, composer, measurePolicy);
            StateFactory.setNodeValue(ComposeNodes.SetScope, composer, compositionLocalScope);
            StateFactory.setCompositeKeyHash(composer, hash, ComposeNodes.SetHash);
            StateFactory.initNode(ComposeNodes.InitBlock, composer);
            StateFactory.setNodeValue(ComposeNodes.SetModifier, composer, modifierMaterialized);

            Shape shape = ReportStyles.shape;
            long containerColor = Colors.containerDefault;
            long contentColor = ColorKt.fromArgb(4279310375L);
            int maxWidth = 460;
            // sizeIn caps the width at 460. fillMaxWidth then fills the available width up to that
            // cap: 460 on a wide screen, the full width on a narrower one.
            Modifier rootModifier = SizeModifiers.fillMaxWidth(SizeModifiers.sizeIn(ModifierCompanion.INSTANCE, 0.0f, maxWidth, 1), 1.0f);
            // The card's content lambda receives the current theme read at the top of this body,
            // plus every captured callback.
            Function2 cardContent = ComposableLambdas.composableLambda(604222452, new ConsentComposable(accountInfo, context, onCommentClick, launcherBridge, subjectOverride, bodyText, 2), composer);
            ScaffoldCard.show(rootModifier, shape, containerColor, contentColor, 0, 8, null, cardContent, composer, 12807606, 64);

            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke7(Composer composer, int mask) {
        MeasurementInfo measurement = (MeasurementInfo) this.arg1;
        SessionSummary session = (SessionSummary) this.arg2;
        List series = (List) this.arg3;
        Function2 onDelete = (Function2) this.arg4;
        Function0 onDismiss = (Function0) this.arg5;
        DataTableDialogsKt.MeasurementDetailDialog(measurement, session, series, onDelete, onDismiss, composer, StateFactory.changedFlags(24577));
        return Unit.INSTANCE;
    }

    private final Unit invoke8(Composer composer, int mask) {
        File file = (File) this.arg1;
        Function0 onNavigateBack = (Function0) this.arg2;
        Function0 onNavigateHome = (Function0) this.arg3;
        Function0 onOpenSettings = (Function0) this.arg4;
        Function0 onCancel = (Function0) this.arg5;
        ReportComposables.showFileContent(file, onNavigateBack, onNavigateHome, onOpenSettings, onCancel, composer, StateFactory.changedFlags(3073));
        return Unit.INSTANCE;
    }

    private final Unit invoke9(Composer composer, int mask) {
        MutableState thirdState = (MutableState) this.arg3;
        MutableState fourthState = (MutableState) this.arg4;
        MutableState fifthState = (MutableState) this.arg5;
        SnapshotState sharedState = (SnapshotState) this.arg1;
        MutableState secondState = (MutableState) this.arg2;
        if (composer.shouldExecute(mask & 1, (mask & 3) != 2)) {
            Object it = composer.rememberedValue();
            if (it == ComposerEmpty.INSTANCE) {
                // The confirm action is remembered once with all five states. A dialog that
                // recomposes keeps the same action instance.
                it = new DialogConfirmAction(thirdState, fourthState, fifthState, sharedState, secondState);
                composer.updateRememberedValue(it);
            }
            AlertDialogHost.show((Function0) it, null, false, null, null, null, ReportComposables.dialogContent, composer, 805306374, 510);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke10(Composer composer, int mask) {
        SettingsHubState hub = (SettingsHubState) this.arg1;
        Function1 onAction = (Function1) this.arg2;
        Function0 onBack = (Function0) this.arg3;
        Function0 onMoveUp = (Function0) this.arg4;
        Modifier modifier = (Modifier) this.arg5;
        UiHelpers.NavigationHost(hub, onAction, onBack, onMoveUp, modifier, composer, StateFactory.changedFlags(27655));
        return Unit.INSTANCE;
    }
}
