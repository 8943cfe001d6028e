/*
 * Reads a user agent string off the main scheduler, delivers the result back on the main scheduler
 * and stores it in userAgent only when it is non-blank. The outcome is reported once through
 * completeAction with true or false. resetImpl clears the stored value.
 */
package com.renlarix.sdk.service.impl

import com.renlarix.sdk.concurrency.Schedulers
import com.renlarix.sdk.rx.catchElse
import com.renlarix.sdk.rx.collectResult
import com.renlarix.sdk.rx.emitOn
import com.renlarix.sdk.rx.flow
import com.renlarix.sdk.service.RenlaRixService

internal object UserAgentService : RenlaRixService() {
    @JvmStatic
    var userAgent: String = ""
        private set

    override fun initServiceImpl(completeAction: (RenlaRixService, Boolean) -> Unit) {
        val userAgentFlow = flow<String> {
            emitSuccess(getUserAgentString())
        }
            .emitOn(Schedulers.IO)
            .catchElse { "" }

        flow(UserAgentServiceRunOnLambda(userAgentFlow, Schedulers.MAIN))
            .collectResult { userAgentResult ->
                when (userAgentResult) {
                    is NullableResult.Success -> {
                        val userAgent = userAgentResult.value
                        // Null or blank counts as failure, and userAgent then keeps whatever it
                        // held before, which is empty after resetImpl.
                        if (userAgent.isNullOrBlank()) {
                            completeAction(this, false)
                        } else {
                            this.userAgent = userAgent
                            completeAction(this, true)
                        }
                    }
                    is NullableResult.Error -> {
                        completeAction(this, false)
                    }
                }
            }
    }

    override fun resetImpl() {
        userAgent = ""
    }
}
