package app.device2

import app.action.ActionContext
import app.bridge.HidBridgeHolder
import app.config.AdjustValues
import app.core.SessionStateStore
import app.core.ViewStateHolder
import app.devicefactory.DeviceEnvFactory
import app.device.Device
import app.device.DeviceStatus
import app.ecl.EclManagerFacade
import app.history.SessionHistory
import app.limits.RateLimits
import app.logging.Logger2
import app.session3.DeviceSessionManager
import app.session3.DeviceSessionPorts
import app.session3.FrameMetricsState
import app.session3.HardwareState
import app.session3.LabelStore
import app.session3.MonitoringController
import app.session3.StateHolder
import app.session3.TimeRange
import app.session3.ViewState
import app.trace.TraceStorage
import http2.ControllerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DeviceManager {
    val usbLogger = UsbLoggerConnection()
    /**
     * Flows below use SharingStarted.Eagerly, so they start collecting on the main thread as soon
     * as this object is built.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    val connectionState = ViewState()
    val hardwareState = HardwareState()
    val stateStore = SessionStateStore()
    val layoutTrace = TraceStorage(stateStore, 12)
    val sequencer = RateLimits(3)
    val monitoringState = FrameMetricsState()
    val onlineFacade = MonitoringController(
        scope,
        monitoringState,
        this::onlineManagerFacadeEnvironment,
    )
    val presenceState = StateHolder(1)
    /**
     * Property initializers run in declaration order, so these blocks can read only the properties
     * declared above them.
     */
    val hazardFacade = HazardManagerFacade().apply {
        scope = this@DeviceManager.scope
        environment = this@DeviceManager::hazardManagerFacadeEnvironment
        tertiary = EnvironmentInvoker(this@DeviceManager, 0)
        watcherProvider = EnvironmentInvoker(this@DeviceManager, 1)
        actionContext = ActionContext().apply {
            owner = presenceState
            first = presenceState.enabled
            second = presenceState.items
            third = presenceState.selected
        }
    }
    val retryHolder = TraceStorage(11, 0.toByte())
    val preferState = StateHolder(0)
    internal val fileState = LabelStore()
    val eclFacade: EclManagerFacade = run {
        val devicesProvider = EnvironmentInvoker(this, 2)
        val facade = EclManagerFacade()
        facade.preferState = preferState
        facade.labelStore = fileState
        facade.scope = scope
        facade.devicesProvider = devicesProvider
        facade.environment = this::eclManagerFacadeEnvironment
        facade.publishSummary = SyncActionLambda(this, 13)
        val connected = hardwareState.flow
        val offline = preferState.enabled as StateFlow<Boolean>
        val preferEclFile = preferState.items.map { it != null }
        val presentationRevision = connectionState.counter
        // Stays null until connected or offline. After that it is true only when offline with file
        // preference. presentationRevision only forces a new emission.
        facade.eclSelection = combine(connected, offline, preferEclFile, presentationRevision) { isConnected, isOffline, preferFile, _ ->
            if (isConnected || isOffline) isOffline && preferFile else null
        }.stateIn(scope, SharingStarted.Eagerly, null)
        facade.useEclFile = combine(offline, preferEclFile) { isOffline, preferFile ->
            isOffline && preferFile
        }.stateIn(scope, SharingStarted.Eagerly, false)
        // A connected device counts as unavailable while offline file mode is active.
        facade.deviceAvailable = combine(connected, offline, preferEclFile) { isConnected, isOffline, preferFile ->
            isConnected && !(isOffline && preferFile)
        }.stateIn(scope, SharingStarted.Eagerly, false)
        facade
    }
    /**
     * True only when monitoring is enabled, an owning HID path is set, and the file state is
     * active.
     */
    val monitoringActive = combine(
        monitoringState.monitoringEnabled,
        monitoringState.ownerHidPath,
        fileState.activeState,
    ) { enabled, ownerPath, active ->
        enabled && ownerPath != null && active
    }.stateIn(scope, SharingStarted.Eagerly, false)
    val legacyFacade = ActionContext().apply {
        owner = scope
        first = hardwareState
        second = this@DeviceManager::legacyManagerFacadeEnvironment
        third = hardwareState.status
    }
    val instrumentFacade = DeviceSessionManager(
        scope,
        HidBridgeHolder(this::deviceHidBridgeEnv, 11),
        AdjustValues(retryHolder, 15, this::configPublicFacadeEnvironment),
        this::deviceInstrumentFacadeEnvironment,
    )

    var statusFlow: MutableStateFlow<Any?>? = null
    var deviceFlow: StateFlow<Any?>? = null
    var deviceFlowMutable: MutableStateFlow<Any?>? = null

    /**
     * The prepare, configure, load and sync steps run only when hooks are not yet prepared.
     * complete runs on every call.
     */
    fun onDeviceConnected() {
        val hooks = (instrumentFacade.environment() as InstrumentEnvironment).hooks
        Logger2.info("Device", "didConnectDevice")
        if (!hooks.isPrepared()) {
            hooks.prepare()
            hooks.configure()
            hooks.load()
            hooks.sync()
        }
        hooks.complete()
    }

    fun currentSession(): Device? = connectionState.selection.value as Device?

    /**
     * Reports the USB logger link, not connectionState. Takes the logger lock, so it waits for any
     * exchange in progress.
     */
    fun isConnected(): Boolean {
        val logger = usbLogger
        synchronized(logger.lock) {
            return logger.usbConnection != null
        }
    }

    /**
     * Returns null whenever a selected device is preferred, unlike index 14 in EnvironmentInvoker,
     * which returns that device.
     */
    fun sessionForUi(): Device? {
        val preferState = preferState
        return if (preferState.isEnabled() && preferState.getItems() != null) {
            null
        } else {
            currentSession()
        }
    }

    /** Releases the USB logger link (on app shutdown); a later connect opens it again. */
    fun close() {
        EnvironmentInvoker(this, 28).invoke()
    }

    /** The exchange the HID bridge uses: the USB logger's request/response round trip. */
    fun deviceHidBridgeEnv(): Any? = usbLogger::exchange

    // The environments below are the port graphs DeviceEnvFactory builds from this manager
    // (its kinds 2 to 8); that wiring and most of its port classes are still out of the build.
    fun onlineManagerFacadeEnvironment(): Any? = unwired("onlineManagerFacadeEnvironment")
    fun hazardManagerFacadeEnvironment(): Any? = unwired("hazardManagerFacadeEnvironment")
    fun eclManagerFacadeEnvironment(): Any? = unwired("eclManagerFacadeEnvironment")
    fun legacyManagerFacadeEnvironment(): Any? = DeviceEnvFactory(0, this, DeviceManager::class.java,
        "legacyManagerFacadeEnvironment", "legacyManagerFacadeEnvironment()Ljava/lang/Object;", 0, 7).invoke()
    fun configPublicFacadeEnvironment(): Any? = unwired("configPublicFacadeEnvironment")
    fun deviceInstrumentFacadeEnvironment(): InstrumentEnvironment = InstrumentEnvironment(DeviceConnectHooks(this))

    private fun unwired(name: String): Nothing =
        throw IllegalStateException("$name: DeviceEnvFactory wiring is not in the build")

    /** The online-monitoring facade under the name the activity reads. */
    val offlineFacade get() = onlineFacade

    // ── Session state the device2 lambdas (SessionAction, SessionTask, ThunkLambda, ...) use ──
    /** Running jobs; each is cancelled before its reference is dropped or replaced. */
    var actionQueue: Job? = null
    var monitorJob: Job? = null
    var flowJob: Job? = null
    var refreshJob: Job? = null
    /** The logger's session table. */
    val sessionHistory = SessionHistory()
    /** The session table under the name the session-list lambdas use. */
    val sessionRepository get() = sessionHistory
    /** Samples read from the logger and not yet taken into a session summary. */
    val sampleBuffer = ArrayList<Any?>()
    /** Clock-sync state of the legacy logger line. */
    val legacySync = LegacySyncState()
    /** Online monitoring under the name the lambdas use. */
    val monitoringController get() = onlineFacade
    /** The opened-file preference (see sessionForUi). */
    val stateHolder get() = preferState

    fun currentDevice(): Device? = currentSession()

    fun sessionStatus(): DeviceStatus = hardwareState.status.value

    /** Stores the logger's recording status on the session and on its current device. */
    fun setDeviceStatus(status: DeviceStatus) {
        hardwareState.status.value = status
        currentSession()?.status = status
    }

    /** Bumps the presentation revision (screens read the device again) and logs it. */
    fun incrementCounterAndLog() {
        val next = (connectionState.counter.value as Long) + 1L
        connectionState.counter.value = next
        Logger2.info("Device", "presentation revision $next")
    }

    /** The notification's Pause / Resume / Finalize actions (OnlineMonitoringService). */
    fun pauseMonitoring() = onlineFacade.setPaused(true)
    fun resumeMonitoring() = onlineFacade.setPaused(false)
    fun finalizeMonitoring() = onlineFacade.stop(true)

    /** The logger status poll (ThunkLambda 11 starts it, 12 stops it). */
    val environment by lazy {
        ViewStateHolder(ItemsLambda(this, 23), ItemsLambda(this, 24), ThunkHelperLambda(this, null, 10),
            SessionCoroutineStep(this, null, 10), DeviceUtils.sessionCallbacks(this))
    }

    /** The logger operations, online-alarm and legacy-save inputs, config write and pending job ResumeMachine uses. */
    val deviceSession = DeviceSessionOps(this)
    val onlineInputs = OnlineInputs(this)
    val legacyInputs = LegacyInputs(this)
    val configRequest = ConfigRequest(this)
    /** A job created lazily and started on request (ResumeMachine 23). */
    var pendingTask: Job? = null

    /** Session loads through the device-session ports (data table refresh, reload after reset). */
    val filterHolder = SessionFilter(this)
    /** The device-session ports: the sixth part of DeviceEnvFactory kind 7's graph, unless set. */
    var sessionPortsSource: (() -> DeviceSessionPorts)? = null

    fun sessionPorts(): DeviceSessionPorts =
        sessionPortsSource?.invoke() ?: (legacyManagerFacadeEnvironment() as ControllerHolder).sixth as DeviceSessionPorts

    /**
     * Downloads the logger's sessions with their data (the Device tab's session list). Its callers (the Info page's
     * effect, the list's refresh) launch it without a catch: a failed load (a logger unplugged midway) is logged, as
     * ResetDataRetry logs its own, and answers null.
     */
    suspend fun loadSessions(): Any? = try {
        filterHolder.awaitFilter(true, null, TimeRange.Smart)
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        Logger2.warn("Sessions", "loadSessions failed", e)
        null
    }
}
