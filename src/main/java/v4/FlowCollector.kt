/*
 * Local name for kotlinx coroutines FlowCollector; SafeCollector wraps one of these.
 */
package v4

typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
