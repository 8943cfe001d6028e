package com.renlarix.sdk.rx

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.exception.Either

// Forwards every upstream result to the downstream collector on the given scheduler.
class FlowRunOnSchedulerLambda<T>(
    private val flow: Flow<T>,
    private val scheduler: Schedulers,
) : (FlowCollector<T>) -> Unit {
    /**
     * Each upstream emission, success or error, is posted separately to the scheduler, so the
     * downstream sees values on that scheduler rather than on the upstream's thread.
     */
    override fun invoke(downstreamFlow: FlowCollector<T>) {
        flow.collect(object : FlowCollector<T> {
            override fun emit(value: Either<Throwable, T>) = scheduler.runOnScheduler {
                downstreamFlow.emit(value)
            }
        })
    }
}
