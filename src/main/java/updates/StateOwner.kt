/*
 * Hands over the StateManager that drives updates; StateManager returns itself.
 */
package updates

interface StateOwner {
    val manager: StateManager
}
