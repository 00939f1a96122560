// Stand-in for the fragment library's strict-mode violation.
package c0

open class f_2(message: String?) : RuntimeException(message)
