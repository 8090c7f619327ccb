package tracing

object TraceState {
    @JvmField
    var level = 0
}
