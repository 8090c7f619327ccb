/*
 * The stream's lifecycle; StreamTask moves Open to Healthy when its check runs.
 */
package remote

enum class StreamState {
    Initial,
    Open,
    Healthy,
}
