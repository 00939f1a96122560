// Stand-in for WorkManager's failure when a worker's constraints are unmet.
package a2

class o_2 : Exception("Constraints unmet")
