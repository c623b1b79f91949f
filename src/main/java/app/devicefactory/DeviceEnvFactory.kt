package app.devicefactory

import android.os.Build
import android.view.View
import app.bundle.PortTriple
import app.callback.ActionCallback
import app.controller.Controller
import app.action.ActionContext
import app.datetime.DispatchFunction
import app.datetime.Platform
import app.device2.ActionDispatcher
import app.device2.ActionLambda
import app.device2.AutoStartCoroutine
import app.device2.DeviceManager
import app.device2.SessionRegistry as DeviceStatus
import app.device2.DeviceStatusHelper
import app.device2.DeviceUtils
import app.device2.EnvironmentInvoker
import app.device2.ResetDataRetry
import app.device2.ResumeMachine
import app.device2.SessionAction
import app.device2.SessionCallback
import app.device2.SessionLambda
import app.device2.SessionTask
import app.device2.StateActionRunner
import app.device2.StateQueryRunner
import app.device2.SuspendContinuation
import app.device2.SyncActionLambda
import app.device2.SyncCallbackLambda
import app.device2.ThunkLambda
import app.device2.ValueAccessor
// import app.diagnostics.Logger
import app.dispatch.FunctionDispatcher
import app.session3.DeviceSession
import app.environment.EnvironmentTable
// import app.focus.ActionLambdaHolder
// import app.focus.ChannelTable
// import app.focus.PointerBlock
// import app.focus.TargetNode
import http2.ControllerHolder
import app.ui2.ClickHandler
// import app.node.NodeChain
import app.overlay.OverlayAction
import app.overlay2.CoachMarkController
import app.config.AdjustValues
import app.resources.StartupInitializers
import app.session2.SessionSource
import app.session3.ChannelTableState
import app.session3.LabelStore as DeviceSessionFacade
import app.session3.DeviceSessionPorts
import app.session3.LabelStore
import app.session3.LegacySessionManager
import app.session3.ReportType
import app.session3.SessionLambdaHolder
import app.session3.SessionPorts
import app.session3.Settings2
import app.support2.TypedHolder
// import app.tasks.DelayedTask
import app.resources.StartupInitializers as CustomTemplates
import app.trace.Settings3
// import app.values.ValueSource
import androidx.core.view.ViewCompat
import kotlin.jvm.internal.FunctionReferenceImpl

/** Factory-style function object that dispatches on its kind. */
class DeviceEnvFactory(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    /**
     * Runs the branch selected by kind, not the method named in name or signature; those only
     * describe the reference. Each branch casts receiver to its own type, so a mismatched receiver
     * fails with ClassCastException. Nested DeviceEnvFactory values built below carry their own
     * kind: the one labelled hasLegacyProcessConflict runs branch 10, and the one labelled
     * eclSaveWhenReadyEnv runs branch 12.
     */
    override fun invoke(): Any? {
        when (kind) {
            // Reads session at each invoke, so the reference reflects later changes to it.
            0 -> return (receiver as SessionSource).session
            1 -> {
                val it = receiver as View
                // Content capture sessions exist only from API 29. Below that, or when the view
                // has no session, the result is null.
                val sdk = Build.VERSION.SDK_INT
                // Enabling is limited to API 30 and up, one level above the session lookup.
                if (sdk >= 30) {
                    ViewCompat.setImportantForContentCapture(it, View.IMPORTANT_FOR_CONTENT_CAPTURE_YES)
                }
                if (sdk >= 29) {
                    val context = ViewCompat.getContentCaptureSession(it)
                    if (context != null) {
                        return TypedHolder(context, 17, it)
                    }
                }
                return null
            }
            2 -> {
                // Kinds 2 to 8 and 11 to 14 build a new object graph bound to dm on every invoke;
                // nothing is cached here.
                val dm = receiver as DeviceManager
                val a1 = ActionDispatcher(dm, 22)
                StartupInitializers(20)
                val c1 = SessionPorts(
                    StateActionRunner(dm, 11),
                    SyncActionLambda(dm, 9),
                    DeviceEnvFactory(
                        0,
                        DeviceStatus.helper,
                        DeviceStatusHelper::class.java,
                        "hasLegacyProcessConflict",
                        "hasLegacyProcessConflict()Z",
                        0,
                        10,
                    ),
                    StateActionRunner(dm, 12),
                    StateActionRunner(dm, 13),
                    SyncActionLambda(dm, 11),
                    SyncActionLambda(dm, 12),
                )
                val g1 = ActionContext(
                    EnvironmentInvoker(dm, 17),
                    EnvironmentInvoker(dm, 18),
                    SyncActionLambda(dm, 4),
                    EnvironmentInvoker(dm, 20),
                    EnvironmentInvoker(dm, 21),
                )
                val ports = PortTriple()
                ports.first = a1
                ports.second = c1
                ports.third = g1
                return ports
            }
            3 -> {
                val dm = receiver as DeviceManager
                val a1 = SessionAction(dm, 0)
                val b1 = SessionAction(dm, 7)
                val c1 = ActionCallback(SyncCallbackLambda(dm, 0))
                val d1 = ControllerHolder(
                    EnvironmentInvoker(dm, 14),
                    EnvironmentInvoker(dm, 15),
                    EnvironmentInvoker(dm, 16),
                    SyncActionLambda(dm, 2),
                    DispatchFunction(3),
                    SyncActionLambda(dm, 3),
                )
                val e1 = Controller(
                    SessionTask(dm, 14),
                    SessionTask(dm, 15),
                    SessionCallback(dm, 17),
                    DeviceEnvFactory(
                        0,
                        dm,
                        DeviceUtils::class.java,
                        "eclSaveWhenReadyEnv",
                        "eclSaveWhenReadyEnv(Lcom/garvimex/hid/DeviceManager;)Lcom/garvimex/hid/deviceops/EclSaveWhenReadyEnvironment;",
                        1,
                        12,
                    ),
                )
                val f1 = SessionAction(dm, 12)
                return ControllerHolder(
                    a1,
                    b1,
                    c1,
                    d1,
                    e1,
                    f1,
                )
            }
            4 -> {
                val dm = receiver as DeviceManager
                val b1 = ActionContext(
                    ActionDispatcher(dm, 4),
                    ActionLambda(dm, 27),
                    ActionLambda(dm, 28),
                    ResumeMachine(dm, null, 7),
                    ResumeMachine(dm, null, 8),
                )
                val c1 = LegacySessionManager(
                    ActionLambda(dm, 29),
                    ActionDispatcher(dm, 6),
                    SessionCallback(dm, 0),
                    ActionDispatcher(dm, 7),
                    FunctionDispatcher(
                        1,
                        dm,
                        DeviceUtils::class.java,
                        "ensureDeviceOffForDataCatalogWrite",
                        "ensureDeviceOffForDataCatalogWrite(Lcom/garvimex/hid/DeviceManager;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                        1,
                        6,
                    ),
                    ActionDispatcher(dm, 8),
                    ActionDispatcher(dm, 9),
                    SessionCallback(dm, 1),
                    SessionCallback(dm, 2),
                    ActionDispatcher(dm, 10),
                    ActionDispatcher(dm, 12),
                )
                val d1 = TypedHolder(
                    EnvironmentInvoker(dm, 3),
                    15,
                    DeviceEnvFactory(
                        0,
                        dm,
                        DeviceUtils::class.java,
                        "hazardLatchClearEnv",
                        "hazardLatchClearEnv(Lcom/garvimex/hid/DeviceManager;)Lcom/garvimex/hid/deviceops/HazardLatchClearEnvironment;",
                        1,
                        13,
                    ),
                )
                return PortTriple(b1, c1, d1)
            }
            5 -> {
                val dm = receiver as DeviceManager
                val a1 = ControllerHolder(
                    ActionDispatcher(dm, 16),
                    StartupInitializers(20),
                    ActionDispatcher(dm, 17),
                    ActionDispatcher(dm, 18),
                    ActionDispatcher(dm, 20),
                    ActionDispatcher(dm, 21),
                    SessionCallback(dm, 5),
                )
                return a1
            }
            6 -> {
                val dm = receiver as DeviceManager
                val a1 = ActionDispatcher(dm, 23)
                val b1 = SessionPorts(
                    EnvironmentInvoker(dm, 28),
                    EnvironmentInvoker(dm, 29),
                    StateActionRunner(dm, 0),
                    StateActionRunner(dm, 1),
                    StateActionRunner(dm, 2),
                    DeviceEnvFactory(0, dm, DeviceManager::class.java, "didConnectDevice", "didConnectDevice()V", 0, 16),
                    StateActionRunner(dm, 3),
                )
                val pickerCallbacks = DeviceUtils.createPickerCallbacks(dm)
                val c1 = Controller(
                    StateQueryRunner(dm, 4),
                    DeviceEnvFactory(
                        0,
                        dm,
                        DeviceUtils::class.java,
                        "deviceTimeReadEnv",
                        "deviceTimeReadEnv(Lcom/garvimex/hid/DeviceManager;)Lcom/garvimex/hid/deviceops/DeviceTimeReadEnvironment;",
                        1,
                        11,
                    ),
                    StateQueryRunner(dm, 5),
                    SyncActionLambda(dm, 28),
                )
                val resume4 = ResumeMachine(dm, null, 4)
                val d1 = ClickHandler(
                    SessionCallback(dm, 12),
                    SessionCallback(dm, 13),
                    SessionTask(dm, 3),
                    SessionTask(dm, 4),
                    SuspendContinuation(dm, null, 0),
                    SuspendContinuation(dm, null, 1),
                    SessionTask(dm, 5),
                    SessionTask(dm, 6),
                    SessionTask(dm, 7),
                    ResumeMachine(dm, null, 0),
                )
                val e1 = PortTriple(
                    ThunkLambda(dm, 18),
                    DispatchFunction(4),
                    ActionLambda(dm, 11),
                )
                val f1 = Settings2(
                    ThunkLambda(dm, 6),
                    ActionLambda(dm, 7),
                    ActionLambda(dm, 8),
                    ActionLambda(dm, 9),
                    SyncCallbackLambda(dm, 1),
                    ThunkLambda(dm, 16),
                    ActionLambda(dm, 10),
                    ThunkLambda(dm, 17),
                    StartupInitializers(19),
                    SessionLambda(dm, 5),
                    ThunkLambda(dm, 7),
                    ThunkLambda(dm, 8),
                    ThunkLambda(dm, 9),
                    ThunkLambda(dm, 10),
                    ActionLambda(dm, 5),
                    ResumeMachine(dm, null, 1),
                    ResumeMachine(dm, null, 2),
                    ThunkLambda(dm, 11),
                    ThunkLambda(dm, 12),
                    ThunkLambda(dm, 13),
                    ResumeMachine(dm, null, 3),
                    ThunkLambda(dm, 14),
                    ActionLambda(dm, 6),
                )
                val g1 = ResumeMachine(dm, null, 5)
                val h1 = ReportType(
                    dm.stateStore,
                    StateActionRunner(dm, 14),
                    StateActionRunner(dm, 16),
                    StateActionRunner(dm, 17),
                    SyncActionLambda(dm, 16),
                    SyncActionLambda(dm, 17),
                    StateActionRunner(dm, 19),
                    SyncActionLambda(dm, 18),
                    StateActionRunner(dm, 20),
                    StateActionRunner(dm, 21),
                    SyncActionLambda(dm, 19),
                    SyncActionLambda(dm, 13),
                    StateActionRunner(dm, 15),
                    SyncActionLambda(dm, 14),
                    ValueAccessor(dm, null),
                    SyncActionLambda(dm, 15),
                )
                val i1 = DeviceSession(
                    StateActionRunner(dm, 22),
                    StateActionRunner(dm, 23),
                    StateActionRunner(dm, 24),
                    StateActionRunner(dm, 25),
                    DeviceEnvFactory(
                        0,
                        dm,
                        DeviceUtils::class.java,
                        "sessionLoadEnv",
                        "sessionLoadEnv(Lcom/garvimex/hid/DeviceManager;)Lcom/garvimex/hid/deviceops/SessionLoadEnvironment;",
                        1,
                        14,
                    ),
                    SyncActionLambda(dm, 20),
                    StateActionRunner(dm, 27),
                    SyncActionLambda(dm, 21),
                )
                val j1 = LabelStore()
                val k1 = ControllerHolder(
                    EnvironmentInvoker(dm, 22),
                    EnvironmentInvoker(dm, 23),
                    EnvironmentInvoker(dm, 24),
                    EnvironmentInvoker(dm, 25),
                    EnvironmentInvoker(dm, 26),
                    EnvironmentInvoker(dm, 27),
                    CustomTemplates(28),
                )
                SessionTask(dm, 12)
                SessionTask(dm, 13)
                val n1 = LabelStore()
                val o1 = DeviceUtils.createPathCallbacks(dm)
                StartupInitializers(17)
                val facade = dm.fileState
                FunctionDispatcher(
                    1,
                    facade,
                    DeviceSessionFacade::class.java,
                    "setActivePath",
                    "setActivePath\$common_release(Ljava/lang/String;)V",
                    0,
                    5,
                )
                DeviceEnvFactory(0, dm, DeviceManager::class.java, "didConnectDevice", "didConnectDevice()V", 0, 9)
                StateQueryRunner(dm, 6)
                val r1 = LabelStore()
                ResumeMachine(dm, null, 27)
                /* left out of the build: app.tasks.DelayedTask is in no file and the object is built and dropped (README)
                DelayedTask(2, null, 3)
                */
                val t1 = LabelStore()
                val u1 = ControllerHolder(
                    StateActionRunner(dm, 5),
                    StateActionRunner(dm, 6),
                    StateActionRunner(dm, 7),
                    StateActionRunner(dm, 8),
                    StateActionRunner(dm, 9),
                    StateActionRunner(dm, 10),
                )
                val v1 = AdjustValues(
                    StartupInitializers(20),
                    SyncActionLambda(dm, 7),
                    SyncActionLambda(dm, 8),
                )
                // SessionLambdaHolder takes its arguments by position. Several share a type (four
                // LabelStore, two ControllerHolder), so a swapped order still compiles but hands
                // over the wrong objects.
                return SessionLambdaHolder(
                    a1,
                    b1,
                    pickerCallbacks,
                    c1,
                    resume4,
                    d1,
                    e1,
                    f1,
                    g1,
                    h1,
                    i1,
                    j1,
                    k1,
                    n1,
                    o1,
                    r1,
                    t1,
                    u1,
                    v1,
                )
            }
            7 -> {
                val dm = receiver as DeviceManager
                val g1 = StateQueryRunner(dm, 14)
                SessionAction(dm, 26)
                ActionDispatcher(dm, 5)
                val m1 = ActionDispatcher(dm, 11)
                ActionDispatcher(dm, 19)
                val m2 = ActionDispatcher(dm, 26)
                val o1 = SessionTask(dm, 2)
                val o2 = SessionTask(dm, 11)
                SessionTask(dm, 17)
                val a1 = ActionContext()
                a1.first = g1
                a1.second = m1
                a1.third = m2
                a1.fourth = o1
                a1.fifth = o2
                val b1 = ControllerHolder(
                    ActionDispatcher(dm, 13),
                    ActionDispatcher(dm, 14),
                    SessionCallback(dm, 3),
                    ActionDispatcher(dm, 15),
                    SessionCallback(dm, 4),
                    ActionContext(
                        SessionCallback(dm, 18),
                        SessionTask(dm, 16),
                        ResumeMachine(dm, null, 25),
                        ResumeMachine(dm, null, 26),
                        EnvironmentInvoker(dm, 4),
                    ),
                )
                val l24 = ActionLambda(dm, 24)
                val s25 = SessionAction(dm, 25)
                val q8 = SuspendContinuation(dm, null, 8)
                val q9 = SuspendContinuation(dm, null, 9)
                val h7 = SessionLambda(dm, 7)
                val s27 = SessionAction(dm, 27)
                val s28 = SessionAction(dm, 28)
                val s29 = SessionAction(dm, 29)
                val d0 = ActionDispatcher(dm, 0)
                val d1 = ActionDispatcher(dm, 1)
                val d2 = ActionDispatcher(dm, 2)
                val d3 = ActionDispatcher(dm, 3)
                val c1 = EnvironmentTable(0)
                c1.first = l24
                c1.second = s25
                c1.third = q8
                c1.fourth = q9
                c1.fifth = h7
                c1.sixth = s27
                c1.seventh = s28
                c1.eighth = s29
                c1.ninth = d0
                c1.tenth = d1
                c1.eleventh = d2
                c1.twelfth = d3
                val e1 = ControllerHolder(
                    SyncActionLambda(dm, 0),
                    EnvironmentInvoker(dm, 19),
                    SyncActionLambda(dm, 6),
                    StateActionRunner(dm, 4),
                    SyncActionLambda(dm, 10),
                    ResumeMachine(dm, null, 13),
                )
                val f1 = SessionPorts(
                    ActionLambda(dm, 0),
                    StateQueryRunner(dm, 29),
                    ActionLambda(dm, 4),
                    ThunkLambda(dm, 15),
                    ActionLambda(dm, 12),
                    ResumeMachine(dm, null, 11),
                    ResumeMachine(dm, null, 12),
                )
                val l1 = DeviceSessionPorts(
                    SessionCallback(dm, 6),
                    ActionDispatcher(dm, 25),
                    ActionDispatcher(dm, 27),
                    SessionCallback(dm, 9),
                    ActionDispatcher(dm, 28),
                    SuspendContinuation(dm, null, 6),
                    SuspendContinuation(dm, null, 7),
                    ActionDispatcher(dm, 29),
                    SessionCallback(dm, 10),
                    SessionCallback(dm, 11),
                    SessionTask(dm, 0),
                    SessionTask(dm, 1),
                    SuspendContinuation(dm, null, 3),
                    SessionCallback(dm, 7),
                    SessionCallback(dm, 8),
                    ActionDispatcher(dm, 24),
                    ResumeMachine(dm, null, 9),
                    ResetDataRetry(dm, null),
                    SuspendContinuation(dm, null, 4),
                    AutoStartCoroutine(dm, null, 0),
                )
                return ControllerHolder(
                    a1,
                    b1,
                    c1,
                    e1,
                    f1,
                    l1,
                )
            }
            8 -> {
                val dm = receiver as DeviceManager
                val a1 = StateActionRunner(dm, 18)
                val b1 = StateActionRunner(dm, 26)
                val c1 = Settings3(
                    EnvironmentInvoker(dm, 5),
                    EnvironmentInvoker(dm, 7),
                    StartupInitializers(13),
                    EnvironmentInvoker(dm, 8),
                    EnvironmentInvoker(dm, 9),
                    EnvironmentInvoker(dm, 10),
                    EnvironmentInvoker(dm, 11),
                    EnvironmentInvoker(dm, 12),
                    EnvironmentInvoker(dm, 13),
                    SyncActionLambda(dm, 1),
                    EnvironmentInvoker(dm, 6),
                )
                val d1 = ActionContext(
                    SessionTask(dm, 10),
                    SessionCallback(dm, 15),
                    SyncCallbackLambda(dm, 3),
                    SessionCallback(dm, 16),
                    SessionLambda(dm, 8),
                )
                val e1 = ControllerHolder(
                    ResumeMachine(dm, null, 15),
                    ResumeMachine(dm, null, 16),
                    ResumeMachine(dm, null, 17),
                    SyncActionLambda(dm, 5),
                    ResumeMachine(dm, null, 18),
                    ResumeMachine(dm, null, 19),
                )
                val f1 = PortTriple(
                    SessionTask(dm, 8),
                    SessionTask(dm, 9),
                    SessionCallback(dm, 14),
                )
                val g1 = FunctionDispatcher(
                    1,
                    dm,
                    DeviceUtils::class.java,
                    "onlineStartEnv",
                    "onlineStartEnv(Lcom/garvimex/hid/DeviceManager;I)Lcom/garvimex/hid/deviceops/OnlineStartEnvironment;",
                    1,
                    7,
                )
                val h1 = SessionPorts(
                    ActionLambda(dm, 3),
                    ThunkLambda(dm, 0),
                    ThunkLambda(dm, 1),
                    ThunkLambda(dm, 2),
                    ThunkLambda(dm, 3),
                    ThunkLambda(dm, 4),
                    ThunkLambda(dm, 5),
                )
                val r28 = StateActionRunner(dm, 28)
                val r29 = StateActionRunner(dm, 29)
                StartupInitializers(15)
                val q0 = StateQueryRunner(dm, 0)
                val q1 = StateQueryRunner(dm, 1)
                val c11 = SuspendContinuation(dm, null, 11)
                val l22 = SyncActionLambda(dm, 22)
                val s0 = SessionLambda(dm, 0)
                val m21 = ResumeMachine(dm, null, 21)
                val i1 = DeviceSession()
                i1.first = r28
                i1.second = r29
                i1.third = q0
                i1.fourth = q1
                i1.fifth = c11
                i1.sixth = l22
                i1.seventh = s0
                i1.eighth = m21
                val j1 = Settings3(
                    StateQueryRunner(dm, 2),
                    StateQueryRunner(dm, 3),
                    SyncActionLambda(dm, 24),
                    SyncActionLambda(dm, 25),
                    SessionLambda(dm, 1),
                    SyncActionLambda(dm, 26),
                    SessionLambda(dm, 2),
                    StartupInitializers(16),
                    SessionLambda(dm, 3),
                )
                val k1 = DeviceSession(
                    StateQueryRunner(dm, 7),
                    StateQueryRunner(dm, 8),
                    StateQueryRunner(dm, 9),
                    StateQueryRunner(dm, 10),
                    StateQueryRunner(dm, 11),
                    StateQueryRunner(dm, 12),
                    StateQueryRunner(dm, 15),
                    ResumeMachine(dm, null, 14),
                )
                return ChannelTableState(
                    a1,
                    b1,
                    c1,
                    d1,
                    e1,
                    f1,
                    g1,
                    h1,
                    i1,
                    j1,
                    k1,
                    SyncActionLambda(dm, 23),
                    SyncActionLambda(dm, 27),
                    StateQueryRunner(dm, 13),
                )
            }
            // Kinds 9 and 16 both call didConnectDevice and return Unit. The references labelled
            // didConnectDevice in branch 6 are built with these kinds.
            9 -> {
                val dm = receiver as DeviceManager
                dm.onDeviceConnected()
                return Unit
            }
            // Always returns false; the receiver is only cast.
            10 -> {
                receiver as DeviceStatusHelper
                val platform = Platform.WINDOWS
                return false
            }
            11 -> {
                val dm = receiver as DeviceManager
                val a1 = ControllerHolder(
                    ActionLambda(dm, 19),
                    SessionAction(dm, 10),
                    ActionLambda(dm, 20),
                    SessionAction(dm, 11),
                    ActionLambda(dm, 21),
                    SuspendContinuation(dm, null, 2),
                )
                return a1
            }
            12 -> {
                val dm = receiver as DeviceManager
                val a1 = Controller(
                    SessionAction(dm, 13),
                    ResumeMachine(dm, null, 6),
                    ActionLambda(dm, 23),
                    SessionAction(dm, 14),
                )
                return a1
            }
            13 -> {
                val dm = receiver as DeviceManager
                val a1 = PortTriple(
                    StateQueryRunner(dm, 26),
                    StateQueryRunner(dm, 27),
                    StateQueryRunner(dm, 28),
                )
                return a1
            }
            14 -> {
                val dm = receiver as DeviceManager
                val a1 = dm.hazardFacade.actionContext
                val b1 = dm.stateStore
                val c1 = ActionLambda(dm, 15)
                val d1 = ActionLambda(dm, 16)
                val e1 = SyncCallbackLambda(dm, 2)
                val f1 = ActionLambda(dm, 17)
                val g1 = SessionAction(dm, 8)
                val h1 = ActionLambda(dm, 18)
                val i1 = SessionAction(dm, 9)
                return Settings3(
                    a1,
                    b1,
                    c1,
                    d1,
                    e1,
                    f1,
                    g1,
                    h1,
                    i1,
                )
            }
            15 -> {
                val ds = receiver as DeviceSessionFacade
                // Reads entries when invoked, not when the reference is built.
                return ds.entries.value
            }
            16 -> {
                val dm = receiver as DeviceManager
                dm.onDeviceConnected()
                return Unit
            }
            17 -> {
                // Handles a click on the current coach mark; with no current target, nothing
                // changes. Prev and GotIt call animateTo before storing the new index, so cm.index
                // still holds the old one during the call. Example: at index 3, Prev animates to
                // and stores 2, and GotIt stores 4.
                val cm = receiver as CoachMarkController
                cm.current?.let { target ->
                    when (cm.onOverlayClicked(target.key)) {
                        OverlayAction.Prev -> {
                            val nextIndex = cm.index - 1
                            cm.animateTo(nextIndex, cm.visibleKeys)
                            cm.index = nextIndex
                        }
                        OverlayAction.GotIt -> {
                            val nextIndex = cm.index + 1
                            cm.animateTo(nextIndex, cm.visibleKeys)
                            cm.index = nextIndex
                        }
                        // Fade empties the visible keys and returns the index to 0.
                        OverlayAction.Fade -> {
                            val empty: List<Nothing> = emptyList()
                            cm.visibleKeys = empty
                            cm.animateTo(0, empty)
                            cm.index = 0
                            cm.animateTo(0, empty)
                            cm.visibleKeys = empty
                        }
                        // Done leaves index and visible keys unchanged.
                        OverlayAction.Done -> {
                        }
                    }
                }
                return Unit
            }
            /* left out of the build: Compose's private focus-invalidation pass (FocusInvalidationManager queues, FocusTargetNode, NodeChain internals); no caller constructs kind 18 (README)
            18 -> {
                // Kind 18 settles the state of every holder queued in eventNodes against the
                // current active target. It then empties both sets and clears scheduled.
                val pb = receiver as PointerBlock
                val event = pb.targetNodes
                val locals = pb.eventNodes
                val updatedLocals = pb.owner
                val pre = updatedLocals.activeTarget()
                // With no active target, every queued holder becomes Inactive.
                if (pre == null) {
                    // Walk the occupied slots of the set's packed metadata, eight per word.
                    val nodes0 = locals.elements
                    val presence = locals.metadata
                    // The loop reads words 0 through size - 2 only, so the final word of metadata
                    // is never visited. With fewer than two words there is nothing to scan.
                    val last = presence.size - 2
                    if (last >= 0) {
                        var i = 0
                        while (true) {
                            var bits = presence[i]
                            // A word that matches the mask after this test has no slot to visit
                            // and is skipped whole.
                            if (((bits.inv() shl 7) and bits and -9187201950435737472L) != -9187201950435737472L) {
                                // Slot count for word i. While i < last, i - last is negative, its
                                // inv() is non-negative and ushr 31 gives 0, so count is 8. At i
                                // == last, inv() of 0 is -1 and ushr 31 gives 1, so count is 7.
                                // Example: with 3 words, last is 1; word 0 scans 8 slots and word
                                // 1 scans 7.
                                val count = 8 - ((i - last).inv() ushr 31)
                                for (bit in 0 until count) {
                                    // A byte below 128 marks an occupied slot. The element index
                                    // is word * 8 + byte position, which is i shl 3 plus bit; for
                                    // example, word 2, byte 5 gives slot 21.
                                    if ((bits and 255L) < 128L) {
                                        (nodes0[(i shl 3) + bit] as ActionLambdaHolder).onStateChanged(ChannelTable.Inactive)
                                    }
                                    bits = bits shr 8
                                }
                                // count is below 8 only at the last word, so this exit and the i
                                // == last exit end the scan at the same point.
                                if (count != 8) break
                            }
                            if (i == last) break
                            i++
                        }
                    }
                } else if (pre.isAttached) {
                    // Only an attached target is walked. An unattached one sends no state to the
                    // queued holders, which are still cleared below.
                    val postOrder = event.contains(pre)
                    if (postOrder) {
                        pre.invalidate()
                    }
                    // Read once before any holder is notified, so every holder at depth 1 or less
                    // receives this same state.
                    val fallback = pre.currentState()
                    // Reports the problem but does not stop; the walk below still runs.
                    if (!pre.node.isAttached) Logger.report("visitAncestors called on an unattached node")
                    var prevInHub = pre.node
                    var foundParent = NodeChain.holderOf(pre)
                    // depth is not reset between chain holders, so it counts 1024-kind nodes along
                    // the whole path from the target to the root.
                    var depth = 0
                    while (foundParent != null) {
                        // A chain whose head childKinds has none of these bits is skipped whole.
                        // 5120 includes the 1024 bit, so every node counted in depth also passes
                        // this filter.
                        if ((foundParent.nodes.head.childKinds and 5120) != 0) {
                            while (prevInHub != null) {
                                val kind = prevInHub.kinds
                                if ((kind and 5120) != 0) {
                                    if ((kind and 1024) != 0) {
                                        depth++
                                    }
                                    if (prevInHub is ActionLambdaHolder && locals.contains(prevInHub)) {
                                        // The nearest holder gets the target's own state: depth 1,
                                        // or 0 before any 1024-kind node. Holders above a second
                                        // 1024-kind node get ActiveParent. Example: if the target
                                        // node has the 1024 bit, it gets depth 1 and fallback; the
                                        // next 1024-kind ancestor gets depth 2 and ActiveParent.
                                        if (depth <= 1) {
                                            prevInHub.onStateChanged(fallback)
                                        } else {
                                            prevInHub.onStateChanged(ChannelTable.ActiveParent)
                                        }
                                        // Removing the holder here keeps the sweep below from
                                        // overwriting its state with Inactive.
                                        locals.remove(prevInHub)
                                    }
                                }
                                prevInHub = prevInHub.parent
                            }
                        }
                        foundParent = foundParent.parent()
                        // Continues from the tail of the next chain holder up. A null parent ends
                        // both loops.
                        prevInHub = foundParent?.nodes?.tail
                    }
                    // Whatever is still queued is off the target's ancestor path and becomes
                    // Inactive; this uses the same slot scan as above.
                    val nodes1 = locals.elements
                    val presence1 = locals.metadata
                    val last1 = presence1.size - 2
                    if (last1 >= 0) {
                        var i1 = 0
                        while (true) {
                            var bits = presence1[i1]
                            if (((bits.inv() shl 7) and bits and -9187201950435737472L) != -9187201950435737472L) {
                                val count = 8 - ((i1 - last1).inv() ushr 31)
                                for (bit1 in 0 until count) {
                                    if ((bits and 255L) < 128L) {
                                        (nodes1[(i1 shl 3) + bit1] as ActionLambdaHolder).onStateChanged(ChannelTable.Inactive)
                                    }
                                    bits = bits shr 8
                                }
                                if (count != 8) break
                            }
                            if (i1 == last1) break
                            i1++
                        }
                    }
                }
                // activeTarget() is read again here rather than reusing pre, so the check sees the
                // state after all notifications. The root is reset when there is no target or the
                // root ended Inactive.
                if (updatedLocals.activeTarget() == null || updatedLocals.root.currentState() == ChannelTable.Inactive) {
                    updatedLocals.resetRoot()
                }
                // Both sets are emptied only after every notification, and scheduled is cleared
                // last.
                event.clear()
                locals.clear()
                pb.scheduled = false
                return Unit
            }
            */
            /* left out of the build: an unidentified focus-target lambda (app.focus.TargetNode, app.values.ValueSource in no file); no caller constructs these kinds (README)
            else -> {
                // Any other kind treats receiver as a ValueSource; an unlisted kind with a
                // different receiver fails at this cast.
                return TargetNode.fromValue((receiver as ValueSource).value)
            }
            */
            else -> throw IllegalArgumentException("DeviceEnvFactory kind $kind is left out of the build")
        }
    }
}
