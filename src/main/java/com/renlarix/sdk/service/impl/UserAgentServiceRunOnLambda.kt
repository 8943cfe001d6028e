/*
 * Collects the given flow and re-emits each Either result, success or error alike, to the
 * downstream collector inside scheduler.runOnScheduler. Delivery therefore happens on that
 * scheduler rather than where upstream emitted.
 */
package com.renlarix.sdk.service.impl

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.concurrency.runOnScheduler
import com.renlarix.sdk.exception.Either
import com.renlarix.sdk.rx.Flow
import com.renlarix.sdk.rx.FlowCollector

class UserAgentServiceRunOnLambda(
    private val flow: Flow<String>,
    private val scheduler: Schedulers,
) : (FlowCollector<in String>) -> Unit {
    override fun invoke(downstreamFlow: FlowCollector<in String>) {
        flow.collect(object : FlowCollector<String> {
            override fun emit(value: Either<Throwable, String>) =
                scheduler.runOnScheduler {
                    downstreamFlow.emit(value)
                }
        })
    }
}
