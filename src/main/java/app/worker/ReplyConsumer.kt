/*
 * Lets code in this package name consumers.ResultConsumer as ReplyConsumer.
 */
package app.worker

typealias ReplyConsumer = consumers.ResultConsumer
