// Stand-in for WorkManager's start/stop token.
package b2

typealias k = workimpl.StartStopToken
