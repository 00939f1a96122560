// Stand-in for a Flutter plugin holder of a pending method result (b).
package a4

class c_2(@JvmField var b: Any?)
