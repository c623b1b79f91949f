package app.settings;

/* left out of the build with the cases and constructors that use them (README)
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import app.chart2.ChartSelectionModel;
import app.coachmark.CoachMarkDefaults;
import app.coachmark.CoachMarkHost;
*/
import app.coachmark2.MenuState;
import app.coachmark2.NavigationAction;
import app.coachmark2.OnboardingStepKt;
/* left out of the build with the cases and constructors that use them (README)
import app.composable.ComposableLambda;
import app.composable.ComposableLambdas;
import app.core2.CoreScreen;
import app.core2.SettingsSectionHost;
import app.datetime.DatePattern;
import app.datetime.DateTimeLocale;
import app.datetime.TimePattern;
import app.device.DeviceState;
import app.devicefactory.DeviceFactoryScreen;
import app.dialogs.ColumnStats;
*/
import androidx.compose.runtime.Composer;
/* left out of the build with the cases and constructors that use them (README)
import app.dialogs.ComposerEmpty;
import app.dialogs.EmptyMarker;
*/
import app.dialogs.StateFactory;
/* left out of the build with the cases and constructors that use them (README)
import app.editor.input.KeyedContentHost;
import app.filter.FilterComposables;
import app.filter.FilterState;
import app.flow.LazyListContent;
import app.lifecycle.LifecycleHolder;
import app.modifier.Alignment;
import app.modifier.Modifier;
import app.modifier.ModifierCompanion;
import app.overlay.OverlayBox;
import app.preview.ReportComposables;
import app.preview.ReportScreens;
import app.report.ChannelStats;
import app.device.DeviceType;
import app.report.ReportSettings;
import app.routes.SettingsRoute;
import app.selection.SelectionModel;
import app.selection.SelectionPanel;
import app.session.SessionSummary;
import app.session2.SessionSource;
import app.settings2.SettingsHubState;
import app.support.ListSupport;
import app.support.SupportSlot;
import app.report.HazardThreshold;
import app.ui.callbacks.BoxLayout;
import app.ui.callbacks.ModifierExtensions;
import app.ui.datatable.DataScreenKt;
import app.ui2.AlertDialogHost;
import app.ui2.ExportOptions;
import app.ui3.UiComponentsKt;
import app.units.Density;
import app.util.CompatHelper;
*/
import app.wizard.WizardStepItem;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
/* left out of the build with the cases and constructors that use them (README)
import kotlin.jvm.functions.Function1;
*/
import kotlin.jvm.functions.Function2;
/* left out of the build with the cases and constructors that use them (README)
import kotlin.jvm.functions.Function3;
import ui.dialogs.DialogHost;
*/

/**
 * A single Function2 of (Composer, Integer) shared by many call sites. The id picks which
 * composable runs, and arg0, arg1 and arg2 mean different things for each id. A constructor and
 * its case must therefore agree on which field holds which object.
 */
public final class DispatchLambda implements Function2 {
    public final int id;
    public final Object arg0;
    public final Object arg2;
    public final Object arg1;
    public final int flags;

    /**
     * The first int becomes flags and the third becomes id. The three objects land in arg2, arg0
     * and arg1, in that order.
     */
    public DispatchLambda(int i, int i2, int i3, Object obj, Object obj2, Object obj3) {
        this.id = i3;
        this.arg2 = obj;
        this.arg0 = obj2;
        this.flags = i;
        this.arg1 = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // These are the stored flags with bit 0 set, passed through updateChangedFlags. Most cases
        // hand this value to the callee, but cases 4, 14, 20, 21 and 22 build their own.
        int changedFlags = StateFactory.updateChangedFlags(this.flags | 1);
        // The branches cast these aliases by type: obj5 is arg2, obj4 is arg0 and obj3 is arg1.
        Object obj3 = this.arg1;
        Object obj4 = this.arg0;
        Object obj5 = this.arg2;
        // Each id forwards the captured arguments to a different composable.
        switch (this.id) {
            /* left out of the build: cases 0-17 (the settings, learning and device factory screens, lists, slots, dialogs,
               filters and report parts they call, CoachMarkDefaults and app.composable: in no file; library internals) (README)
            // In most cases the Integer argument is only checked to be a non-null Integer. A null
            // or another type throws before the callee runs.
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                SettingsScreensKt.generalScreen((SettingsHubState) obj5, (Function0) obj4, (Modifier) obj3, composer, changedFlags);
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                int flagsValue = ((Integer) obj2).intValue();
                // The second argument to shouldExecute is false only when the low two bits of the
                // Integer are exactly 2, as in 2 or 6. It is true for 0, 1, 3 or 7.
                if (composer2.shouldExecute(flagsValue & 1, (flagsValue & 3) != 2)) {
                    // ChoiceContent receives the raw stored flags, not changedFlags.
                    UiComponentsKt.infoPanel(ModifierExtensions.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0f), ComposableLambdas.rememberLambda(-1649166362, new ChoiceContent((DateTimeLocale) obj5, (DatePattern) obj4, (TimePattern) obj3, this.flags), composer2), composer2, 3078);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                SettingsScreensKt.learningScreen((Function0) obj4, (Function0) obj5, (Modifier) obj3, composer3, changedFlags);
                return unit;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                Modifier modifier = (Modifier) obj3;
                BoxLayout.box(modifier, (Alignment) obj5, (ComposableLambda) obj4, composer4, changedFlags);
                return unit;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Here flags is an ordinary argument to ListSupport.item, so the changed-flags
                // value is built from 1 alone.
                int itemFlags = StateFactory.updateChangedFlags(1);
                ListSupport.item((LazyListContent) obj5, obj4, this.flags, obj3, composer5, itemFlags);
                return unit;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                ((SupportSlot) obj5).content(obj4, (ComposableLambda) obj3, composer6, changedFlags);
                return unit;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                ((KeyedContentHost) obj5).content((Object[]) obj4, (Function1) obj3, composer7, changedFlags);
                return unit;
            case 7:
                ComposableLambda defaultContent = CoachMarkDefaults.defaultContent;
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).getClass();
                CoachMarkHost.show((OverlayBox) obj5, (Function1) obj4, (ComposableLambda) obj3, composer8, changedFlags);
                return unit;
            case 8:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                DeviceFactoryScreen.content((DeviceState) obj5, (SessionSource) obj3, (Function0) obj4, composer9, changedFlags);
                return unit;
            case 9:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).getClass();
                Modifier modifier2 = (Modifier) obj3;
                CompatHelper.contentHolder(modifier2, (ColumnStats) obj5, (ComposableLambda) obj4, composer10, changedFlags);
                return unit;
            case 10:
                Composer composer11 = (Composer) obj;
                ((Integer) obj2).getClass();
                SelectionPanel.panel((SelectionModel) obj5, (Alignment) obj4, (ComposableLambda) obj3, composer11, changedFlags);
                return unit;
            case 11:
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).intValue();
                AlertDialogHost.showForView((View) obj5, (Density) obj3, (Function0) obj4, composer12, changedFlags);
                return unit;
            case 12:
                Composer composer13 = (Composer) obj;
                ((Integer) obj2).getClass();
                AlertDialogHost.showOptions((ExportOptions) obj5, (Modifier) obj3, (Function3) obj4, composer13, changedFlags);
                return unit;
            case 13:
                Composer composer14 = (Composer) obj;
                ((Integer) obj2).intValue();
                CoreScreen.observe((LifecycleOwner) obj5, (LifecycleHolder) obj4, (Function1) obj3, composer14, changedFlags);
                return unit;
            case 14:
                Composer composer15 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Again flags is an ordinary argument, and the changed-flags value comes from a
                // fixed constant instead.
                int stepFlags = StateFactory.updateChangedFlags(3457);
                UiComponentsKt.wizardStep(this.arg2, this.flags, (Modifier) obj3, (ComposableLambda) obj4, composer15, stepFlags);
                return unit;
            // Bit 0 is set after updateChangedFlags here, not before as in changedFlags.
            case 15:
                Composer composer16 = (Composer) obj;
                ((Integer) obj2).intValue();
                ((ComposableLambda) obj5).invoke(obj4, obj3, composer16, StateFactory.updateChangedFlags(this.flags) | 1);
                return unit;
            case 16:
                Composer composer17 = (Composer) obj;
                ((Integer) obj2).getClass();
                DataScreenKt.TabContent((ChartSelectionModel) obj5, (SettingsRoute) obj4, (Modifier) obj3, composer17, changedFlags);
                return unit;
            case 17:
                Composer composer18 = (Composer) obj;
                ((Integer) obj2).getClass();
                ((DialogHost) obj5).content(obj4, (ComposableLambda) obj3, composer18, changedFlags);
                return unit;
            */
            case 18:
                Composer composer19 = (Composer) obj;
                int flagsValue2 = ((Integer) obj2).intValue();
                if (composer19.shouldExecute((flagsValue2 & 3) != 2, flagsValue2 & 1)) {
                    WizardStepItem wizardScope = (WizardStepItem) obj5;
                    MenuState menuState = (MenuState) obj4;
                    // The sizes are read fresh each time the body runs; only the three callbacks
                    // below are remembered.
                    int size = menuState.getItems().size();
                    List list = (List) obj3;
                    int size2 = list.size();
                    // Each callback is recreated only when menuState is a different instance or
                    // nothing has been stored yet. The three blocks read their stored values one
                    // after another in this order.
                    boolean changed = composer19.changedInstance(menuState);
                    Object remembered = composer19.rememberedValue();
                    Object emptyMarker = Composer.Companion.getEmpty();
                    if (changed || remembered == emptyMarker) {
                        remembered = new NavigationAction(menuState, 7);
                        composer19.updateRememberedValue(remembered);
                    }
                    Function0 function0 = (Function0) remembered;
                    boolean changed2 = composer19.changedInstance(menuState);
                    Object remembered2 = composer19.rememberedValue();
                    if (changed2 || remembered2 == emptyMarker) {
                        remembered2 = new NavigationAction(menuState, 8);
                        composer19.updateRememberedValue(remembered2);
                    }
                    Function0 function02 = (Function0) remembered2;
                    boolean changed3 = composer19.changedInstance(menuState);
                    Object remembered3 = composer19.rememberedValue();
                    if (changed3 || remembered3 == emptyMarker) {
                        remembered3 = new NavigationAction(menuState, 9);
                        composer19.updateRememberedValue(remembered3);
                    }
                    // flags is passed as a plain argument, and the changed-flags argument is a
                    // literal 0.
                    OnboardingStepKt.OnboardingStep(wizardScope, this.flags, size, size2, function0, function02, (Function0) remembered3, null, composer19, 0, 128);
                } else {
                    composer19.skipToGroupEnd();
                }
                return unit;
            /* left out of the build: cases 19-23 and the default (report rows and cards, filter menus, SettingsSectionHost.section:
               in no file) (README)
            case 19:
                Composer composer20 = (Composer) obj;
                ((Integer) obj2).intValue();
                ReportComposables.labelRow((String) obj5, (String) obj3, (Function0) obj4, composer20, changedFlags);
                return unit;
            case 20:
                Composer composer21 = (Composer) obj;
                ((Integer) obj2).getClass();
                // As in case 4, flags is an ordinary argument and the changed value starts from 1.
                int deviceFlags = StateFactory.updateChangedFlags(1);
                ReportComposables.deviceCard((DeviceType) obj5, this.flags, (HazardThreshold) obj4, (ChannelStats) obj3, composer21, deviceFlags);
                return unit;
            case 21:
                Composer composer22 = (Composer) obj;
                ((Integer) obj2).getClass();
                // flags is an ordinary argument, and the changed value is built from a fixed
                // constant.
                int summaryFlags = StateFactory.updateChangedFlags(3073);
                ReportScreens.summary((ReportSettings) obj5, (SessionSummary) obj4, this.flags, (ComposableLambda) obj3, composer22, summaryFlags);
                return unit;
            case 22:
                Composer composer23 = (Composer) obj;
                ((Integer) obj2).getClass();
                // flags is passed last, after the changed value built from 1.
                FilterComposables.filterMenu((Modifier) obj3, (FilterState) obj5, (Function1) obj4, composer23, StateFactory.updateChangedFlags(1), this.flags);
                return unit;
            case 23:
                Composer composer24 = (Composer) obj;
                ((Integer) obj2).getClass();
                FilterComposables.filterBar((FilterState) obj5, (Modifier) obj3, (ComposableLambda) obj4, composer24, changedFlags);
                return unit;
            // This covers every id without its own case, including negatives and values above 23.
            // section takes the flags first, then the composer, the content, the title string and
            // the modifier.
            default:
                Composer composer25 = (Composer) obj;
                ((Integer) obj2).getClass();
                SettingsSectionHost.section(StateFactory.updateChangedFlags(this.flags | 1), composer25, (ComposableLambda) obj4, (String) obj5, (Modifier) obj3);
                return unit;
            */
        }
        return unit;
    }

    /**
     * Fixes id 7. arg2 holds the overlay, arg0 the callback and arg1 the content.
     */
    /* left out of the build: its case is left out (README)
    public DispatchLambda(OverlayBox overlayBox, Function1 function1, ComposableLambda composableLambda, int i) {
        this.id = 7;
        ComposableLambda defaultContent = CoachMarkDefaults.defaultContent;
        this.arg2 = overlayBox;
        this.arg0 = function1;
        this.arg1 = composableLambda;
        this.flags = i;
    }
    */

    /**
     * Fixes id 20. flags is the first int.
     */
    /* left out of the build: its case is left out (README)
    public DispatchLambda(DeviceType deviceType, int i, HazardThreshold hazardThreshold, ChannelStats channelStats, int i2) {
        this.id = 20;
        this.arg2 = deviceType;
        this.flags = i;
        this.arg0 = hazardThreshold;
        this.arg1 = channelStats;
    }
    */

    /**
     * Fixes id 2. The first function goes to arg0 and is passed first to learningScreen.
     */
    /* left out of the build: its case is left out (README)
    public DispatchLambda(Function0 function0, Function0 function02, Modifier modifier, int i) {
        this.id = 2;
        this.arg0 = function0;
        this.arg2 = function02;
        this.arg1 = modifier;
        this.flags = i;
    }
    */

    /**
     * Fixes id 14. arg2 holds the object that case 14 reads directly from the field.
     */
    /* left out of the build: its case is left out (README)
    public DispatchLambda(Object obj, int i, Modifier modifier, ComposableLambda composableLambda, int i2) {
        this.id = 14;
        this.arg2 = obj;
        this.flags = i;
        this.arg1 = modifier;
        this.arg0 = composableLambda;
    }
    */

    /**
     * Unlike the constructor below, this one puts the second object in arg1 and the function in
     * arg0.
     */
    public DispatchLambda(Object obj, Object obj2, Function function, int i, int i2) {
        this.id = i2;
        this.arg2 = obj;
        this.arg1 = obj2;
        this.arg0 = function;
        this.flags = i;
    }

    /**
     * The objects go to arg2, arg0 and arg1 in that order, and id comes from the last int.
     */
    public DispatchLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.id = i2;
        this.arg2 = obj;
        this.arg0 = obj2;
        this.arg1 = obj3;
        this.flags = i;
    }

    /**
     * The modifier goes to arg1, matching the obj3 casts in the cases that take a modifier.
     */
    /* left out of the build: its case is left out (README)
    public DispatchLambda(Modifier modifier, Object obj, ComposableLambda composableLambda, int i, int i2) {
        this.id = i2;
        this.arg1 = modifier;
        this.arg2 = obj;
        this.arg0 = composableLambda;
        this.flags = i;
    }
    */

    /**
     * Fixes id 22 and takes flags from the last int, not the first.
     */
    /* left out of the build: its case is left out (README)
    public DispatchLambda(Modifier modifier, FilterState filterState, Function1 function1, int i, int i2) {
        this.id = 22;
        this.arg1 = modifier;
        this.arg2 = filterState;
        this.arg0 = function1;
        this.flags = i2;
    }
    */

    /**
     * Fixes id 18. arg0 must be the MenuState and arg1 the List that case 18 reads.
     */
    public DispatchLambda(WizardStepItem wizardScope, int i, MenuState menuState, List list) {
        this.id = 18;
        this.arg2 = wizardScope;
        this.flags = i;
        this.arg0 = menuState;
        this.arg1 = list;
    }
}
