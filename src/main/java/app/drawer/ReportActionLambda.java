/*
 * Packs several small callbacks into one Function2 class. Each constructor stores its arguments in
 * the generic target, callback and arg0 slots and the enabled and active booleans, and records a
 * branch number that invoke switches on to cast the slots back and run one body. Most branches are
 * composable bodies that take a Composer and an Integer of changed flags, and either emit UI or
 * skip their group. Branch 5 instead takes a Boolean and a String and updates a DeviceManager. The
 * slot types differ per branch, so a constructor and its case in invoke must be changed together.
 */
package app.drawer;

import app.chart2.ActionRow;

import app.dialogs.Composer;
import app.dialogs.ComposerScope;
import app.core.ObservedState;
import app.dialogs.StateFactory;

import app.core2.Core2Kt;

import app.device.Device;

import app.device2.DeviceManager;

import app.fields.TextFieldKt;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;

import app.graphics.OutlineShape;
import app.graphics.ShapeSpec;

import app.interaction.ClickHandler;

import app.lang.Unit;

import app.layout.LayoutPolicy;

import app.modifier.Alignments;
import app.modifier.Modifier;
import app.modifier.ModifierCompanion;
import app.modifier.ModifierEmpty;

import app.motion.ScrollState;

import app.node.ComposeNodeCompanion;
import app.node.ComposeNodeFactory;
import app.node.ComposeNodes;

import app.profile.ProfileState;

import app.settings.route.SettingsRoute;

import app.styling.RowCollector;

import app.text.TextStyle;

import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.BoxPolicies;

import app.ui.config.DeviceComposables;

import app.ui.datatable.ReportShape;
import app.ui.datatable.ReportSpec;

import app.ui2.ControlColors;
import app.ui2.LocalTypography;
import app.ui2.ScaffoldCard;
import app.ui2.ThemeColors1;
import app.ui2.ThemeColors2;

import java.time.Instant;
import java.util.List;

// Small lambdas for report actions; the constructor used picks the branch.
public final class ReportActionLambda implements Function2 {
    /**
     * Selects the body that invoke runs. The typed constructors fix it to 0, 3, 4, 6 or 7.
     * Branches 1, 2 and 5 can only be reached through the constructor that takes the branch as its
     * last argument. Any value without its own case, including 7, falls to the default DeviceRow
     * body.
     */
    public final int branch;
    /**
     * The three Object slots hold a different type in each branch. For example, arg0 is a
     * ProfileState in branch 4 but an ObservedState in branch 0, so each cast in invoke depends on
     * the branch.
     */
    public final Object arg0;
    public final Object callback;
    public final Object target;
    /**
     * Both booleans are passed through to the delegated composables, except in branches 1 and 2,
     * where they pick the color.
     */
    public final boolean enabled;
    public final boolean active;

    public ReportActionLambda(ProfileState profile, Function1 onChange, SettingsRoute route, boolean enabled, boolean active, int flags) {
        branch = 4;
        arg0 = profile;
        callback = onChange;
        target = route;
        this.enabled = enabled;
        this.active = active;
    }

    /**
     * Stores the Device, Instant and Modifier for the default DeviceRow body. Branch 7 has no case
     * of its own in invoke.
     */
    public ReportActionLambda(Device device, boolean enabled, boolean active, Instant time, Modifier modifier, int flags) {
        branch = 7;
        target = device;
        this.enabled = enabled;
        this.active = active;
        callback = time;
        arg0 = modifier;
    }

    /**
     * The caller chooses the branch and must pass slot values whose types match that case's casts,
     * or invoke throws ClassCastException.
     */
    public ReportActionLambda(Object target, boolean enabled, boolean active, Object callback, Object arg0, int branch) {
        this.branch = branch;
        this.target = target;
        this.enabled = enabled;
        this.active = active;
        this.callback = callback;
        this.arg0 = arg0;
    }

    public ReportActionLambda(String title, String message, boolean enabled, boolean active, Function0 onDismiss, int flags) {
        branch = 6;
        target = title;
        callback = message;
        this.enabled = enabled;
        this.active = active;
        arg0 = onDismiss;
    }

    /**
     * Keeps the observed state itself rather than its value, so invoke reads the current value on
     * every render.
     */
    public ReportActionLambda(boolean enabled, SettingsRoute route, boolean active, Function1 onChange, ObservedState shownState) {
        branch = 0;
        this.enabled = enabled;
        target = route;
        this.active = active;
        callback = onChange;
        arg0 = shownState;
    }

    public ReportActionLambda(boolean enabled, boolean active, ClickHandler interactions, ControlColors colors, OutlineShape shape) {
        branch = 3;
        this.enabled = enabled;
        this.active = active;
        target = interactions;
        callback = colors;
        arg0 = shape;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Object target = this.target;
        Object callback = this.callback;
        Object arg0 = this.arg0;
        switch (branch) {
            case 0: {
                SettingsRoute route = (SettingsRoute) target;
                Function1 onChange = (Function1) callback;
                ObservedState shownState = (ObservedState) arg0;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                // Each composable branch uses this gate on the low two changed bits. When
                // shouldRender declines, skipGroup keeps the group's previous content instead of
                // rebuilding it.
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    if (enabled) {
                        // Both sides of the enabled test open a group, each with its own key, so
                        // toggling enabled replaces one group with the other instead of reusing
                        // mismatched slots. The disabled side emits an empty group.
                        composer.startGroup(2126925146);
                        Modifier boxModifier = BoxLayout.fillBox(ModifierCompanion.INSTANCE);
                        LayoutPolicy boxPolicy = BoxPolicies.boxPolicy(Alignments.boxAlignment, false);
                        // The key hash and current scope are read before the node opens, so the
                        // setters below can attach them to the node.
                        int keyHash = Long.hashCode(composer.compoundKey);
                        ComposerScope scope = composer.currentScope();
                        Modifier materialized = ModifierEmpty.materialize(composer, boxModifier);
                        ComposeNodeCompanion.INSTANCE.getClass();
                        ComposeNodeFactory factory = ComposeNodes.factory;
                        composer.startNode();
                        // A new node is created only while the composer is inserting. On
                        // recomposition the existing node is reused, and the setters below update
                        // it.
                        if (composer.inserting) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        StateFactory.applyUpdate(ComposeNodes.policySetter, composer, boxPolicy);
                        StateFactory.applyUpdate(ComposeNodes.scopeSetter, composer, scope);
                        StateFactory.applyKey(composer, keyHash, ComposeNodes.keySetter);
                        StateFactory.runUpdate(ComposeNodes.nodeSetter, composer);
                        StateFactory.applyUpdate(ComposeNodes.modifierSetter, composer, materialized);
                        // RouteContent is emitted inside the box node, so it becomes the box's
                        // child.
                        MainScaffold.RouteContent(route, (Boolean) shownState.getValue(), active, onChange, composer, 0);
                        // The first endGroup closes the box node and the second closes the group
                        // keyed 2126925146. Dropping either one leaves the composer unbalanced.
                        composer.endGroup(true);
                        composer.endGroup(false);
                    } else {
                        composer.startGroup(2127388348);
                        composer.endGroup(false);
                    }
                    return Unit.INSTANCE;
                }
                composer.skipGroup();
                return Unit.INSTANCE;
            }

            case 1: {
                ThemeColors1 colors = (ThemeColors1) target;
                ActionRow animationSpec = (ActionRow) callback;
                Function2 content = (Function2) arg0;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    TextStyle style = LocalTypography.styleFor(ReportSpec.label, composer);
                    // The disabled color wins whenever active is false; otherwise enabled picks
                    // the active or idle color. For example, active=true and enabled=false gives
                    // idleColor.
                    long targetColor = !active ? colors.disabledColor : enabled ? colors.activeColor : colors.idleColor;
                    // The color provided to the content is the value read from ScrollState.animate
                    // with the given spec, not targetColor directly.
                    long animatedColor = ((ShapeSpec) ScrollState.animate(targetColor, animationSpec, null, composer, 0, 12).getValue()).value;
                    RowCollector.ProvideStyle(animatedColor, style, content, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            }

            case 2: {
                ThemeColors2 colors = (ThemeColors2) target;
                ActionRow animationSpec = (ActionRow) callback;
                Function2 content = (Function2) arg0;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    // Same as branch 1, but with ThemeColors2 and the caption style instead of the
                    // label style.
                    TextStyle style = LocalTypography.styleFor(ReportShape.caption, composer);
                    long targetColor = !active ? colors.disabledColor : enabled ? colors.activeColor : colors.idleColor;
                    long animatedColor = ((ShapeSpec) ScrollState.animate(targetColor, animationSpec, null, composer, 0, 12).getValue()).value;
                    RowCollector.ProvideStyle(animatedColor, style, content, composer, 0);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            }

            case 3: {
                ClickHandler interactions = (ClickHandler) target;
                ControlColors colors = (ControlColors) callback;
                OutlineShape shape = (OutlineShape) arg0;
                Composer composer = (Composer) first;
                int changed = (Integer) second;
                if (composer.shouldRender(changed & 1, (changed & 3) != 2)) {
                    ScaffoldCard.defaults.render(enabled, active, interactions, null, colors, shape, 0f, 0f, composer, 0x6000000, 200);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            }

            case 4: {
                ProfileState profile = (ProfileState) arg0;
                Function1 onChange = (Function1) callback;
                SettingsRoute route = (SettingsRoute) target;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int flags = StateFactory.changedFlags(49);
                Core2Kt.Content(profile, onChange, route, enabled, active, composer, flags);
                return Unit.INSTANCE;
            }

            case 5: {
                DeviceManager manager = (DeviceManager) target;
                List devices = (List) callback;
                Device device = (Device) arg0;
                // A plain callback rather than a composable: first must be a Boolean and second a
                // String, or the casts throw.
                boolean confirmed = (Boolean) first;
                String text = (String) second;
                // Nothing happens when confirmed is false. Otherwise the manager's event list is
                // cleared first, then applySelection runs with the captured flags, device list and
                // device.
                if (confirmed) {
                    manager.events.clear();
                    Core2Kt.applySelection(enabled, manager, active, devices, device);
                }
                return Unit.INSTANCE;
            }

            case 6: {
                String title = (String) target;
                String message = (String) callback;
                Function0 onDismiss = (Function0) arg0;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                // Same pattern as branch 4: second is only type-checked, and the flags come from
                // the constant 3073.
                int flags = StateFactory.changedFlags(3073);
                TextFieldKt.TextField(title, message, enabled, active, onDismiss, composer, flags);
                return Unit.INSTANCE;
            }

            // Handles branch 7 from the Device constructor and any other branch number without its
            // own case.
            default: {
                Device device = (Device) target;
                Instant time = (Instant) callback;
                Modifier modifier = (Modifier) arg0;
                Composer composer = (Composer) first;
                ((Integer) second).getClass();
                int flags = StateFactory.changedFlags(1);
                DeviceComposables.DeviceRow(device, enabled, active, time, modifier, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
