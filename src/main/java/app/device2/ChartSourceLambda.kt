package app.device2

/** The sample revision flow the online chart redraws on (FlowHolder's third port). */
class ChartSourceLambda(val owner: DeviceManager, val completion: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = owner.monitoringState.totalFlowView
}
