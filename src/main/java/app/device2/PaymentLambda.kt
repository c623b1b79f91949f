package app.device2

/** The online monitoring phase flow (FlowHolder's second port). */
class PaymentLambda(val owner: DeviceManager, val completion: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = owner.monitoringState.stateFlowView
}
