/*
 * Holds the EngineState that a TaskRunner of kind 23 runs on.
 */
package state

import embedding.EngineState

class EngineRef(@JvmField val parts: EngineState)
