/*
 * Local name for the kotlinx coroutines Flow type, used unchanged.
 */
package v4

typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
