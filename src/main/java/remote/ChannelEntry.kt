/*
 * An empty class with no fields or methods.
 */
package remote

class ChannelEntry
