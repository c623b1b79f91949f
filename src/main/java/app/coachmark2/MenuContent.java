/*
 * Draws a coach-mark tour screen: a full-size box node that first shows a scrim through
 * CoachMarkHost.show, then layers at most one of three contents over it. A list popup wins when
 * showList is set and items is non-empty, an alert popup comes next, and a centered panel is last;
 * if none applies an empty group is emitted. The scrim's click callback and each content lambda
 * are remembered in the composer, so recomposition reuses them while state stays the same
 * instance.
 */
package app.coachmark2;

import app.settings.DispatchLambda;
import app.settings.SettingsSectionLambda2;
import app.overlay.OverlayBox;
import app.coachmark.CoachMarkHost;
import app.wizard.WizardStepItem;
import app.wizard.ReportWizardState;
import app.wizard.WizardStep;
import app.core2.UiHelpers;
import kotlin.Unit;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class MenuContent implements Function2 {
    public final ReportWizardState style;
    public final boolean showList;
    public final List items;
    public final boolean showMenu;
    public final WizardStepItem alert;
    public final boolean showAlert;
    public final WizardStep selected;
    public final ComposableLambda modifier;
    public final MenuState state;
    public final float padding;
    public final int flags;

    public MenuContent(float padding, MenuState state, boolean showList, List items, boolean showAlert, WizardStepItem alert,
            boolean showMenu, WizardStep selected, ComposableLambda modifier, ReportWizardState style, int flags) {
        this.style = style;
        this.showList = showList;
        this.items = items;
        this.showMenu = showMenu;
        this.alert = alert;
        this.showAlert = showAlert;
        this.selected = selected;
        this.modifier = modifier;
        this.state = state;
        this.padding = padding;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer1, Object changed1) {
        Composer composer = (Composer) composer1;
        int changed = (Integer) changed1;
        // The body runs only when the composer agrees; when the low two changed bits equal 2, for
        // example changed = 2, the first argument is false and the composer may take the
        // skipToGroupEnd branch instead.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            Modifier modifier = layout.Sizes.fillMaxSize(Modifier.Companion, 1.0f);
            boolean matchParentSize = false;
            MeasurePolicy measurePolicy = layout.BoxPolicies.boxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), matchParentSize);
            int compoundKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            androidx.compose.runtime.CompositionLocalMap currentCompositionLocalScope = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ui.ModifierMaterializer.materialize(composer, modifier);
            kotlin.jvm.functions.Function0 constructor = node.NodeSetters.CONSTRUCTOR;

            // Opens the layout node; a fresh node is built from CONSTRUCTOR while inserting,
            // otherwise the existing one is reused, and the node must be closed by endNode after
            // all children are emitted.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // These setters apply measure policy, composition locals, key hash and modifier to the
            // node opened above, so they must run between startReusableNode and the first child.
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
            app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, currentCompositionLocalScope);
            app.dialogs.StateFactory.setCompositeKeyHash(composer, compoundKeyHash, node.NodeSetters.SET_KEY_HASH);
            app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer);
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materializedModifier);

            // The scrim is black at the alpha given as padding, which is used as a value here, not as a size.
            OverlayBox overlayBox = app.overlay.OverlayBoxes.scrim(this.padding);
            // The callback is remembered and only recreated when the state changes.
            boolean stateChanged = composer.changedInstance(this.state);
            Object function1 = composer.rememberedValue();
            // Besides a different state object, the callback is also built on first composition,
            // when the slot still holds the empty marker.
            if (stateChanged || function1 == Composer.Companion.getEmpty()) {
                function1 = new MenuOverlayClick(this.state);
                composer.updateRememberedValue(function1);
            }
            // The scrim content is a remembered composable lambda under a fixed key, wrapping
            // modifier, style and selected.
            ComposableLambda overlayBoxContent = lambdas.ComposableLambdas.remember(-1468098962,
                    new SettingsSectionLambda2(this.modifier, this.style, this.selected, 6), composer);
            int flags = 392;
            CoachMarkHost.show(overlayBox, (Function1) function1, (kotlin.jvm.functions.Function3) overlayBoxContent, composer, flags);

            // Branch order sets priority: with showList true but items empty, a non-null alert
            // with showAlert set falls through to the second branch. Each branch sits in its own
            // replace group with a distinct key, so switching branches replaces the content rather
            // than reusing it.
            if (this.showList && !this.items.isEmpty()) {
                composer.startReplaceGroup(-1603344785);
                androidx.compose.ui.Alignment verticalAlignment = androidx.compose.ui.Alignment.Companion.getTopEnd();

                // The list popup content gets alert, flags, state and the item list.
                DispatchLambda dispatchOnNext = new DispatchLambda(this.alert, this.flags, this.state, this.items);
                Function2 function2 = lambdas.ComposableLambdas.remember(1453258212, dispatchOnNext, composer);

                androidx.compose.ui.window.PopupProperties properties = new androidx.compose.ui.window.PopupProperties(true, false, false, false);
                window.Popups.popup(verticalAlignment, 0L, null, properties, function2, composer, 27654, 6);

                composer.endReplaceGroup();
            } else if (this.showAlert && this.alert != null) {
                composer.startReplaceGroup(-1602286538);
                androidx.compose.ui.Alignment verticalAlignment = androidx.compose.ui.Alignment.Companion.getTopEnd();

                // PagerSection kind 0 renders an OnboardingStep whose Skip, Previous and Next
                // callbacks post to state's event channel.
                PagerSection dispatchOnNext = new PagerSection(this.alert, this.flags, this.state, 0);

                Function2 function2 = lambdas.ComposableLambdas.remember(1014119899, dispatchOnNext, composer);

                androidx.compose.ui.window.PopupProperties properties = new androidx.compose.ui.window.PopupProperties(true, false, false, false);

                window.Popups.popup(verticalAlignment, 0L, null, properties, function2, composer, 27654, 6);
                composer.endReplaceGroup();
            } else if (this.showMenu && this.alert != null && this.selected != null && UiHelpers.isVisibleInPanel(this.selected)) {
                composer.startReplaceGroup(-1601204452);
                androidx.compose.ui.Alignment verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenter();
                Modifier combinedModifier = layout.BoxScopes.align(Modifier.Companion, verticalAlignment);

                // Kind 1 of PagerSection renders the coach-mark footer instead.
                PagerSection dispatchOnNext = new PagerSection(this.alert, this.flags, this.state, 1);

                Function2 function2 = lambdas.ComposableLambdas.remember(-1256662454, dispatchOnNext, composer);
                // The container is centered in the box through the align modifier.
                CoachMarkPanels.container(combinedModifier, 0f, 0f, function2, composer, 3072);


                composer.endReplaceGroup();
            } else {
                // An empty group keeps a group in this position when nothing is shown.
                composer.startReplaceGroup(-1600641306);
                composer.endReplaceGroup();
            }
            composer.endNode();
        } else {
            // Taken when the composer skips; the existing node and its children stay as they were.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
