// Stand-in for WorkManager's scheduler that holds the work launcher.
package c2

class d_2(@JvmField val i: Any?)
