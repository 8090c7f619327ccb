/*
 * Local name for ChannelResult, the answering side that a MethodCallHandler gets.
 */
package x3

typealias MethodResult = w3.ChannelResult
