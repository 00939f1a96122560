// Stand-in for the play-services task and its completion listener.
package com.google.android.gms.tasks

open class Task

fun interface OnCompleteListener {
    fun onComplete(task: Task)
}
