/*
 * Names methodchannel.MethodResult, the per-call answer interface, as ChannelReply.
 */
package plugin

typealias ChannelReply = methodchannel.MethodResult
