// Stand-in for the attribution SDK's async task: a background step and a completion step.
package com.adjust.sdk.scheduler

abstract class AsyncTaskExecutor<Params, Result> {
    abstract fun doInBackground(params: Array<Params>?): Result

    open fun onPostExecute(result: Result) {}
}
