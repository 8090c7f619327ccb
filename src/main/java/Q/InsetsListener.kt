/*
 * Marker interface with no members; it gives implementers no behavior.
 */
package Q

interface InsetsListener
