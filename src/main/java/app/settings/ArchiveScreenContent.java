/*
 * Renders one of seven Compose bodies, chosen by caseIndex, from five untyped captured values, so
 * one Function2 class serves as the content lambda for several settings and archive widgets.
 * invoke receives the Composer and the changed-flags mask and dispatches to invokeN. Each body
 * casts arg1 to arg5 back to the types its constructor was called with. Six of the seven bodies
 * check the mask, then either emit their content (often inside a column or box node) or skip to
 * the end of the group. The constructor used must match the case, because each body reads the
 * fields in a fixed order and a wrong type fails at the cast.
 */
package app.settings;

import foundation.LazyColumns;
import app.chart2.ChartSelectionModel;
import app.chart2.StringKey;
import app.chart2.StringResources;
import androidx.activity.compose.ManagedActivityResultLauncher;
import app.datetime.Language;
import app.datetime.ThemeOption;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import app.dialogs.StateFactory;
import app.drawer.DrawerContentKt;
import app.report.screen.AccountInfo;
import app.theme.Dimens;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import app.session2.DeviceSessionHost;
import androidx.compose.foundation.layout.Arrangement;
import layout.BoxPolicies;
import layout.RowPolicies;
import layout.Arrangements;
import layout.Paddings;
import layout.ColumnPolicies;
import layout.Sizes;
import material.TextFields;
import material.TypographyLocals;
import material.Surfaces;
import material.Texts;
import androidx.compose.material3.Typography;
import app.ui3.UiComponentsKt;
import archive.ArchiveTexts;
import kotlin.Function;
import kotlin.Unit;
import androidx.compose.runtime.internal.ComposableLambda;
import lambdas.ComposableLambdas;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.material3.ButtonColors;
import androidx.compose.ui.unit.Density;
import node.NodeSetters;
import androidx.compose.ui.node.ComposeUiNode;
import navigation.SettingsRoute;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.Alignment;
import ui.ModifierMaterializer;
import androidx.compose.ui.Modifier;

import android.content.Context;

import java.util.List;

public final class ArchiveScreenContent implements Function2 {
    /**
     * Selects which invokeN body runs and never changes after construction; two constructors fix
     * it themselves (5 and 4), the others take it from the caller.
     */
    public final int caseIndex;
    /**
     * arg1 to arg5 hold the captured values untyped, and their meaning depends on caseIndex: for
     * example, arg1 is a CoroutineScope for case 0 but a Context for case 6.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;

    /**
     * Builds case 5, but not in field order: the last parameter fills arg2, which invoke5 reads as
     * the subject template state, while the second to fourth parameters fill arg3 to arg5.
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
     * General constructor for a caller-chosen case; arg4 is declared as a Function, as case 3
     * needs, where it is cast to Function1.
     */
    public ArchiveScreenContent(Object arg1, Object arg2, Object arg3, Function arg4, Object arg5, int ignored, int caseIndex) {
        this.caseIndex = caseIndex;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    /**
     * Stores the five values in the order given; the caller must pass a caseIndex whose body casts
     * each field to the type actually supplied.
     */
    public ArchiveScreenContent(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, int caseIndex) {
        this.caseIndex = caseIndex;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    /**
     * Builds case 4; the third parameter (the ComposableLambda) lands in arg2 and the second (the
     * state) in arg3, matching the casts in invoke4.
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
     * Stores values by role rather than by position: sharedState goes to arg1 and secondState to
     * arg2, the layout invoke2 expects (a Language in arg1, a MutableState in arg2).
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
        // Cases 7 to 10 (bodies over classes in no file) are left out: any other caseIndex draws nothing.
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
            default:
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }

    private final Unit invoke0(Composer composer, int mask) {
        CoroutineScope label = (CoroutineScope) this.arg1;
        String state1 = (String) this.arg2;
        MutableState state2 = (MutableState) this.arg3;
        MutableState state3 = (MutableState) this.arg4;
        MutableState state4 = (MutableState) this.arg5;
        // The body runs when the low two bits of mask differ from 2, or when the composer will not
        // skip: mask 3 gives (3 & 3) = 3, so the first argument is true, while mask 2 or 6 gives
        // 2, so it is false. When it returns false, skipToGroupEnd keeps the output written last
        // time.
        if (composer.shouldExecute((mask & 3) != 2, mask & 1)) {
            // The header text comes from SETTINGS_CACHE_SECTION. Its body is SettingsSectionLambda
            // variant 0 carrying all five captured values, registered through
            // ComposableLambdas.remember under its own integer key.
            UiComponentsKt.uppercaseLabel(
                    StringResources.getString(StringKey.SETTINGS_CACHE_SECTION, new Object[0], composer),
                    null, (kotlin.jvm.functions.Function3) ComposableLambdas.remember(1893654699, new SettingsSectionLambda(label, state1, state2, state3, state4, 0), composer), composer, 384, 2);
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
        if (composer.shouldExecute((mask & 3) != 2, mask & 1)) {
            Modifier.Companion companionInstance = Modifier.Companion;
            Arrangement.Vertical vertical = Arrangement.INSTANCE.getTop();
            // The column stacks its children with DimensionHelper.spacing between them and aligns
            // them to the start.
            MeasurePolicy measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(Dimens.INSTANCE.getSpacing()), Alignment.Companion.getStart(), composer, 6);
            // Node pattern used by several bodies. Read the key hash and locals, and materialize
            // the modifier. Create a node on first composition or reuse the existing one. Hand the
            // measure policy, locals, key hash and modifier to StateFactory with the matching
            // NodeSetters entry. Compose the children, then endNode. Children must be emitted
            // between startReusableNode and endNode, or they attach to the wrong parent.
            int currentCompositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ModifierMaterializer.materialize(composer, companionInstance);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            // getInserting is true only when this node is new in the slot table; on recomposition
            // the existing node is reused rather than built again.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            StateFactory.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            StateFactory.set(NodeSetters.SET_LOCALS, composer, localMap);
            StateFactory.setCompositeKeyHash(composer, currentCompositeKeyHash, NodeSetters.SET_KEY_HASH);
            StateFactory.initNode(NodeSetters.APPLY, composer);
            StateFactory.set(NodeSetters.SET_MODIFIER, composer, modifier);

            // A full-width info panel comes first; SettingsSectionLambda variant 1 receives
            // fontNames, fontName, density, modContext and buttonColors in that order.
            Modifier fillWidth = Sizes.fillMaxWidth(companionInstance, 1.0f);
            Function2 sectionContent = ComposableLambdas.remember(837705928, new SettingsSectionLambda(fontNames, fontName, density, modContext, buttonColors, 1), composer);
            UiComponentsKt.infoPanel(fillWidth, sectionContent, composer, 3078);

            // Below the panel, the hint uses the bodyMedium style of the Typography read from
            // LocalTypography and the secondary text colour of modContext.
            String fontHint = StringResources.getString(StringKey.SETTINGS_FONT_HINT, new Object[0], composer);
            Typography state4 = (Typography) composer.consume(TypographyLocals.LocalTypography);
            TextStyle intermediate = state4.getBodyMedium();
            long eventManagerDefaults = modContext.getTextSecondary();
            Texts.text(fontHint,
                    Paddings.paddingSymmetric(companionInstance, 4, 0.0f, 2), eventManagerDefaults, 0L, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, intermediate,
                    composer, 48, 0, 131064);

            // Closing here leaves the panel and the hint as the column's only two children.
            composer.endNode();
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
        if (composer.shouldExecute((mask & 3) != 2, mask & 1)) {
            // Emits only a full-width info panel, with no wrapping node; its content is
            // SettingsSectionLambda variant 2, built from the three states, the Language and
            // dbRef.
            Modifier cardModifier = Sizes.fillMaxWidth(Modifier.Companion, 1.0f);
            Function2 cardContent = ComposableLambdas.remember(1589727026, new SettingsSectionLambda(selectedTab, highlightedMeasurementId, measurements, values, dbRef, 2), composer);
            UiComponentsKt.infoPanel(cardModifier, cardContent, composer, 3078);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke3(Composer composer, int mask) {
        // The five values go to tabContentHost in field order arg1 to arg5, so a caller building
        // case 3 must supply them in that order.
        SettingsRoute route = (SettingsRoute) this.arg1;
        ChartSelectionModel selectionModel = (ChartSelectionModel) this.arg2;
        Function1 onItemSelected = (Function1) this.arg3;
        Function1 onMeasurementClick = (Function1) this.arg4;
        Modifier modifier = (Modifier) this.arg5;
        // This body has no skip check. It delegates straight
        // away, pass fixed flags from changedFlags and ignore mask.
        DrawerContentKt.tabContentHost(route, selectionModel, onItemSelected, onMeasurementClick, modifier, composer, StateFactory.updateChangedFlags(28033));
        return Unit.INSTANCE;
    }

    private final Unit invoke4(Composer composer, int mask) {
        Modifier rowModifier = (Modifier) arg1;
        MutableState rowModifierState = (MutableState) arg3;
        ComposableLambda rowModifierFactory = (ComposableLambda) arg2;
        DeviceSessionHost effectiveSessionId = (DeviceSessionHost) arg4;
        Function0 value = (Function0) arg5;
        if (composer.shouldExecute((mask & 3) != 2, mask & 1)) {
            // The positioning callback is built once. The first composition finds the Empty
            // sentinel and stores a SettingsValueSetter (variant 20) over rowModifierState, and
            // later compositions get that same instance back instead of a new one.
            Object valueKey = composer.rememberedValue();
            if (valueKey == Composer.Companion.getEmpty()) {
                valueKey = new SettingsValueSetter(rowModifierState, 20);
                composer.updateRememberedValue(valueKey);
            }
            // onGloballyPositioned passes the box's layout coordinates to that setter after
            // layout.
            Modifier modifier = OnGloballyPositionedModifierKt.onGloballyPositioned(rowModifier, (Function1) valueKey);
            // Aligns children to the top start; true hands the box's minimum constraints on to its
            // children.
            MeasurePolicy measurePolicy = BoxPolicies.boxMeasurePolicy(Alignment.Companion.getTopStart(), true);
            int key = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier finalModifier = ModifierMaterializer.materialize(composer, modifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            StateFactory.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            StateFactory.set(NodeSetters.SET_LOCALS, composer, compositionLocalMap);
            StateFactory.setCompositeKeyHash(composer, key, NodeSetters.SET_KEY_HASH);
            StateFactory.initNode(NodeSetters.APPLY, composer);
            StateFactory.set(NodeSetters.SET_MODIFIER, composer, finalModifier);
            // A Box draws children in emission order. The captured composable lambda, invoked with
            // changed flags 0, therefore lies beneath the content that renderContent draws next
            // with value.
            rowModifierFactory.invoke(composer, Integer.valueOf(0));
            effectiveSessionId.renderContent(value, composer, 6);
            composer.endNode();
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
        if (composer.shouldExecute((mask & 3) != 2, mask & 1)) {
            // The column fills the width with padding 12 on every side; pad is reused below as the
            // list's offset.
            Modifier baseSize = Sizes.fillMaxWidth(Modifier.Companion, 1.0f);
            float pad = 12;
            Modifier baseModifier = Paddings.paddingAll(baseSize, pad);
            MeasurePolicy measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            int hash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalScope = composer.getCurrentCompositionLocalMap();
            Modifier baseModifierWrapped = ModifierMaterializer.materialize(composer, baseModifier);
            ComposeUiNode.Companion.getClass();
            Function0 constructor = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            StateFactory.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            StateFactory.set(NodeSetters.SET_LOCALS, composer, compositionLocalScope);
            StateFactory.setCompositeKeyHash(composer, hash, NodeSetters.SET_KEY_HASH);
            StateFactory.initNode(NodeSetters.APPLY, composer);
            StateFactory.set(NodeSetters.SET_MODIFIER, composer, baseModifierWrapped);

            // Reading the state during composition records the read, so a change to fileNameState
            // recomposes this body and refreshes the field.
            String fileNameValue = (String) fileNameState.getValue();
            Modifier.Companion companionInstance = Modifier.Companion;
            Modifier fileNameModifier = Sizes.fillMaxWidth(companionInstance, 1.0f);
            // Remembered values are matched to slots by call order. Moving, adding or removing one
            // of these remember blocks would shift what each rememberedValue call returns. The
            // third block sits inside its own replaceable group, so the branch switch leaves the
            // first two alone.
            Object onFileNameChange = composer.rememberedValue();
            if (onFileNameChange == Composer.Companion.getEmpty()) {
                // Edits of the first field go to fileNameState through SettingsValueSetter variant
                // 29.
                onFileNameChange = new SettingsValueSetter(fileNameState, 29);
                composer.updateRememberedValue(onFileNameChange);
            }
            TextFields.outlinedTextField(fileNameValue, (Function1) onFileNameChange, fileNameModifier, false, false,
                    null, ArchiveTexts.titleText, null, null, null, false, null, null, null, false, 0, 0,
                    null, null, composer, 1573296, 0, 0, 8388536);

            String subjectSelected = (String) archiveFiles.getValue();
            Modifier subjectWidth = Sizes.fillMaxWidth(companionInstance, 1.0f);
            float sub = 8;
            // The second field is full width, with 8 given as the second padding argument.
            Modifier subRowModifier = Paddings.padding(subjectWidth, 0.0f, sub, 0.0f, 0.0f, 13);
            Object onSubjectChange = composer.rememberedValue();
            if (onSubjectChange == Composer.Companion.getEmpty()) {
                // Edits of the second field go to archiveFiles through SettingsValueSetter variant
                // 0.
                onSubjectChange = new SettingsValueSetter(archiveFiles, 0);
                composer.updateRememberedValue(onSubjectChange);
            }
            TextFields.outlinedTextField(subjectSelected, (Function1) onSubjectChange, subRowModifier, false, false,
                    null, ArchiveTexts.subtitleText, null, null, null, false, null, null, null, false, 0, 0,
                    null, null, composer, 1573296, 0, 0, 8388536);

            // The list held in fileName$delegate chooses the branch: an empty list shows a
            // message, and any other list shows a lazy column.
            List codes = (List) fileName$delegate.getValue();
            boolean isEnumeratorNone = codes.isEmpty();
            float space = 16;
            if (isEnumeratorNone) {
                // Each branch sits in a replaceable group with its own key. Switching between
                // empty and non-empty therefore replaces the group's slots instead of matching one
                // branch's content against the other's.
                composer.startReplaceableGroup(1659003170);
                // The empty message is the MOBILE_PUSH_ARCHIVE_EMPTY string, drawn in the
                // secondary text colour with padding 16.
                String noData = StringResources.getString(StringKey.MOBILE_PUSH_ARCHIVE_EMPTY, new Object[0], composer);
                long listItemModifierContext = accountInfo.getTextSecondary();
                Texts.text(noData, Paddings.paddingAll(companionInstance, space), listItemModifierContext, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, composer,
                        48, 0, 262136);
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(1659116909);
                // The list is offset by pad (12) through the second padding argument and spaces
                // its items by sub (8).
                Modifier rowModifier = Paddings.padding(companionInstance, 0.0f, pad, 0.0f, 0.0f, 13);
                Arrangement.HorizontalOrVertical rowArrangement = Arrangements.spacedBy(sub);
                // SettingsActionHandler variant 4, built over fileName$delegate and
                // subjectTemplateState, is remembered inside this group. It is dropped when the
                // list empties and built again when items return.
                Object index = composer.rememberedValue();
                if (index == Composer.Companion.getEmpty()) {
                    index = new SettingsActionHandler(fileName$delegate, subjectTemplateState, 4);
                    composer.updateRememberedValue(index);
                }
                Function1 onClick = (Function1) index;
                LazyColumns.lazyColumn(rowModifier, null, null, rowArrangement, null, null, false,
                        null, onClick, composer, 805330950, 494);
                composer.endReplaceableGroup();
            }

            // Closes the column after the two fields and whichever branch ran.
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private final Unit invoke6(Composer composer, int mask) {
        Context context = (Context) this.arg1;
        Function0 onCommentClick = (Function0) this.arg2;
        ManagedActivityResultLauncher launcherBridge = (ManagedActivityResultLauncher) this.arg3;
        Function0 subjectOverride = (Function0) this.arg4;
        Function0 bodyText = (Function0) this.arg5;
        if (composer.shouldExecute((mask & 3) != 2, mask & 1)) {
            // The theme object supplies the surface's container colour and is also handed to the
            // card content.
            AccountInfo accountInfo = UiComponentsKt.currentTheme(composer, 0);
            int vertical = 20;
            int horizontal = 24;
            // The box fills the width and is padded with the values named vertical (20) and
            // horizontal (24), passed in that order.
            Modifier modifierPadding = Paddings.paddingSymmetric(Sizes.fillMaxWidth(Modifier.Companion, 1.0f), vertical, horizontal, 0);
            // Children sit at the start edge, centred vertically; false means children are
            // measured without the box's minimum constraints.
            MeasurePolicy measurePolicy = BoxPolicies.boxMeasurePolicy(Alignment.Companion.getCenterStart(), false);
            int hash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap compositionLocalScope = composer.getCurrentCompositionLocalMap();
            Modifier modifierMaterialized = ModifierMaterializer.materialize(composer, modifierPadding);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = NodeSetters.CONSTRUCTOR;
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            StateFactory.set(NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            StateFactory.set(NodeSetters.SET_LOCALS, composer, compositionLocalScope);
            StateFactory.setCompositeKeyHash(composer, hash, NodeSetters.SET_KEY_HASH);
            StateFactory.initNode(NodeSetters.APPLY, composer);
            StateFactory.set(NodeSetters.SET_MODIFIER, composer, modifierMaterialized);

            Shape shape = RoundedCornerShapeKt.RoundedCornerShape(16);
            long containerColor = accountInfo.getCardColor();
            // The content colour is a fixed ARGB constant, not taken from accountInfo, so it stays
            // the same whatever the theme.
            long contentColor = ColorKt.Color(4279310375L);
            int maxWidth = 460;
            // widthIn comes before fillMaxWidth, so the fill is bounded by maxWidth. With 360
            // available the card is 360 wide; with 800 it stops at 460.
            Modifier rootModifier = Sizes.fillMaxWidth(Sizes.widthIn(Modifier.Companion, 0.0f, maxWidth, 1), 1.0f);
            // The card's content is ConsentComposable variant 2, given the theme, context, both
            // click callbacks, the activity result launcher and the remaining callback.
            Function2 cardContent = ComposableLambdas.remember(604222452, new ConsentComposable(accountInfo, context, onCommentClick, launcherBridge, subjectOverride, bodyText, 2), composer);
            // The surface gets the capped modifier, the 16 rounded shape and both colours; the
            // remaining numbers are passed positionally.
            Surfaces.surface(rootModifier, shape, containerColor, contentColor, 0, 8, null, cardContent, composer, 12807606, 64);

            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
