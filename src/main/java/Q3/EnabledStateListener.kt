/*
 * An interface with no members, usable only as a type marker.
 */
package Q3

interface EnabledStateListener
