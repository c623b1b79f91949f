package app.resources;

import app.common.ResourceItemSets;

import app.session2.CacheDefaults;

import app.device2.DeviceStatusHelper;

import app.device2.SessionRegistry;

import app.datetime.NavCheckpoint;

import app.datetime.Platform;

import app.datetime.Language;

import app.selection.ReportType;

import app.selection.LocalColor;

import app.selection.LongValueHolder;

import app.editor.input.PlaybackErrorListener;

import app.logging.LogFileWriter;

import app.logging.Logger2;

import app.logging.LogLevel;

import app.chart2.AppShutdown;

import app.chart2.ChartScreen;

import app.tasks.ChartSettings;

import app.audit.AuditLog;

import app.audit.AuditAction;

import app.trace.AppUtils;

import app.ui2.ComponentFlags;

import app.ui2.ThemeColorsKey;

import app.ui2.ThemeValues;

import app.ui2.ValueAccessor;

import app.chart.ChartLocal;

import app.chart.SettingsHubSection;

import app.report.screen.ScaleLocal;

import app.report.screen.StatisticsRow;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidableCompositionLocal;
import k1.j_2;

import k6.L_2;

import u0.Q_2;

import L5.D_2;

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

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new FontResource("font:OFL", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/font/OFL.txt"));
            case 1:
                return new FontResource("font:manrope_variable", ResourceItemSets.forPath("composeResources/eclerkmp.common.generated.resources/font/manrope_variable.ttf"));
            case 2:
                // Reading the static field initializes ScaleLocal before the default value is
                // returned.
                ProvidableCompositionLocal scaleLocal = ScaleLocal.local;
                return Float.valueOf(1.0f);
            case 3:
                return StatisticsRow.DEFAULT;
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
                AppUtils.reportAnalyticsEvent("app_start", D_2.u0(new Pair("platform", "ANDROID")));
                return Unit.INSTANCE;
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
            case 11:
                // Reading this local without a provided CoachMarkScope fails here with
                // IllegalStateException.
                throw new IllegalStateException("CompositionLocal CoachMarkScope not present");
            case 12:
                ProvidableCompositionLocal defaultSpec = CacheDefaults.defaultSpec;
                return null;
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
                L_2 instance = L_2.a;
                return r6.d_2.c;
            case 22:
                return new LongValueHolder(1L);
            case 23:
                ProvidableCompositionLocal reportTypeLocal = ReportType.local;
                return null;
            case 24:
                return LocalColor.DEFAULT;
            case 25:
                return Language.RU;
            case 26:
                float themeFloat = ThemeValues.defaultFloat;
                return ValueAccessor.DEFAULT;
            case 27:
                return ThemeColorsKey.create(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -1, 65535);
            case 28:
                ProvidableCompositionLocal themeColorsLocal = ThemeColorsKey.local;
                return Boolean.TRUE;
            // This branch covers index 29 and any out-of-range index.
            default:
                L0.k componentLocal = ComponentFlags.local;
                return Boolean.TRUE;
        }
    }
}
