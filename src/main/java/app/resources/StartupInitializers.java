package app.resources;

import app.common.ResourceItemSets;

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.session2.CacheDefaults;
*/

import app.device2.DeviceStatusHelper;

import app.device2.SessionRegistry;

import app.datetime.NavCheckpoint;

import app.datetime.Platform;

import app.datetime.Language;

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.selection.ReportType;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.selection.LocalColor;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.selection.LongValueHolder;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.editor.input.PlaybackErrorListener;
*/

import app.logging.LogFileWriter;

import app.logging.Logger2;

import app.logging.LogLevel;

import app.chart2.AppShutdown;

import app.chart2.ChartScreen;

import app.tasks.ChartSettings;

import app.audit.AuditLog;

import app.audit.AuditAction;

import app.trace.AppUtils;

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.ui2.ComponentFlags;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.ui2.ThemeColorsKey;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.ui2.ThemeValues;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.ui2.ValueAccessor;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.chart.ChartLocal;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.chart.SettingsHubSection;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.report.screen.ScaleLocal;
*/

/* left out of the build: imports of the composition-local defaults left out below (README)
import app.report.screen.StatisticsRow;
*/

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidableCompositionLocal;
/* left out of the build: imports of the composition-local defaults left out below (README)
import k1.j_2;
*/

import kotlinx.coroutines.Dispatchers;

/* left out of the build: imports of the composition-local defaults left out below (README)
import u0.Q_2;
*/

import kotlin.collections.MapsKt;

import kotlin.Pair;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.FontResource;

import java.util.concurrent.atomic.AtomicBoolean;

// Selected by index: font resources, the app start hook and default values of composition locals.
public final class StartupInitializers implements Function0 {

    /**
     * Indexes 0 to 28 pick a case. Any other value returns Boolean.TRUE.
     */
    public final int index;

    public StartupInitializers(int i) {
        this.index = i;
    }

    /** The app start hook (index 4): log writer, start log line, audit entry and analytics event. */
    public static void init() {
        new StartupInitializers(4).invoke();
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new FontResource("font:OFL", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/font/OFL.txt"));
            case 1:
                return new FontResource("font:manrope_variable", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/font/manrope_variable.ttf"));
            /* left out of the build: defaults of composition locals that are not in the tree; nothing constructs these kinds (README)
            case 2:
                // Reading the static field initializes ScaleLocal before the default value is
                // returned.
                ProvidableCompositionLocal scaleLocal = ScaleLocal.local;
                return Float.valueOf(1.0f);
            case 3:
                return StatisticsRow.DEFAULT;
            */
            case 4:
                // Reading these fields initializes AppShutdown and Logger2 before the level is set
                // and the flag is cleared.
                AtomicBoolean atomicBoolean = AppShutdown.shuttingDown;
                AtomicBoolean atomicBoolean2 = Logger2.initialized;
                Logger2.minLevel = LogLevel.INFO;
                Logger2.initialized.set(false);
                // compareAndSet starts the log writer thread at most once, even if this case runs
                // again or on two threads at the same time.
                if (LogFileWriter.started.compareAndSet(false, true)) {
                    ChartScreen.getLogsDirectory();
                    Thread thread = new Thread(new ChartSettings(1), "EClerk-LogWriter-Android");
                    // A daemon thread does not keep the process alive at exit.
                    thread.setDaemon(true);
                    thread.start();
                    // The thread is stored after it starts, so writerThread can briefly be null
                    // while started is already true.
                    LogFileWriter.writerThread = thread;
                }
                Logger2.info("App", "Application start: Eclerk 2.0");
                AuditLog.log(AuditAction.APP_START, "Application start: Eclerk 2.0");
                Platform platform = Platform.WINDOWS;
                AppUtils.reportAnalyticsEvent("app_start", MapsKt.mapOf(new Pair("platform", "ANDROID")));
                return Unit.INSTANCE;
            /* left out of the build: defaults of composition locals that are not in the tree; nothing constructs these kinds (README)
            case 5:
                ProvidableCompositionLocal settingsHubLocal = SettingsHubSection.local;
                return null;
            case 6:
                ProvidableCompositionLocal chartLocal = ChartLocal.local;
                return null;
            case 7:
                return new Q_2(graphics.ColorValues.argb(1308617531));
            case 8:
                ProvidableCompositionLocal playbackErrorLocal = PlaybackErrorListener.local;
                return null;
            case 9:
                return new j_2(0L);
            case 10:
                return new j_2(0L);
            */
            case 11:
                // Reading this local without a provided CoachMarkScope fails here with
                // IllegalStateException.
                throw new IllegalStateException("CompositionLocal CoachMarkScope not present");
            /* left out of the build: defaults of composition locals that are not in the tree; nothing constructs these kinds (README)
            case 12:
                ProvidableCompositionLocal defaultSpec = CacheDefaults.defaultSpec;
                return null;
            */
            case 13:
                DeviceStatusHelper deviceStatusHelper = SessionRegistry.helper;
                return DeviceStatusHelper.getDeviceStatus();
            case 14:
                DeviceStatusHelper deviceStatusHelper2 = SessionRegistry.helper;
                return DeviceStatusHelper.getDeviceStatus();
            case 15:
                DeviceStatusHelper deviceStatusHelper3 = SessionRegistry.helper;
                return DeviceStatusHelper.getDeviceStatus();
            case 16:
                // The value is 500 on a low-RAM device and 1500 otherwise.
                return Integer.valueOf(NavCheckpoint.isLowRamDevice() ? 500 : 1500);
            case 17:
                DeviceStatusHelper deviceStatusHelper4 = SessionRegistry.helper;
                return DeviceStatusHelper.getDeviceStatus();
            case 18:
                DeviceStatusHelper deviceStatusHelper5 = SessionRegistry.helper;
                return DeviceStatusHelper.getDeviceStatus();
            case 19:
                DeviceStatusHelper deviceStatusHelper6 = SessionRegistry.helper;
                return DeviceStatusHelper.getDeviceStatus();
            case 20:
                return Platform.ANDROID;
            case 21:
                Dispatchers instance = Dispatchers.INSTANCE;
                return Dispatchers.getIO();
            /* left out of the build: defaults of composition locals that are not in the tree; nothing constructs these kinds (README)
            case 22:
                return new LongValueHolder(1L);
            case 23:
                ProvidableCompositionLocal reportTypeLocal = ReportType.local;
                return null;
            case 24:
                return LocalColor.DEFAULT;
            */
            case 25:
                return Language.RU;
            /* left out of the build: defaults of composition locals that are not in the tree; nothing constructs these kinds (README)
            case 26:
                float themeFloat = ThemeValues.defaultFloat;
                return ValueAccessor.DEFAULT;
            case 27:
                return ThemeColorsKey.create(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -1, 65535);
            case 28:
                ProvidableCompositionLocal themeColorsLocal = ThemeColorsKey.local;
                return Boolean.TRUE;
            */
            // This branch covers index 29 and any out-of-range index.
            default:
                /* left out of the build: the component-flags local is not in the tree (README)
                L0.k componentLocal = ComponentFlags.local;
                */
                return Boolean.TRUE;
        }
    }
}
