// Stand-in for the fragment library's animation info of a transitioning view.
package androidx.fragment.app

class f_2(@JvmField var b: Any?)
