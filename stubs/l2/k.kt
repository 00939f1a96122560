// Stand-in for the concurrent library's settable future and its cancellation marker.
package l2

open class k<V> : futures.ResultFuture()

class a_2
