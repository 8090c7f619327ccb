/*
 * Another name for a flow of nullable values of any type.
 */
package R3

typealias UpstreamFlow = v4.Flow<Any?>
