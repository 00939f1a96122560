// Stand-in for the Flutter engine's method result.
package t4

typealias q_2 = methodchannel.MethodResult
