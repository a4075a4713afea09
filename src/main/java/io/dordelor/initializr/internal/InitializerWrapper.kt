package io.dordelor.initializr.internal

import io.dordelor.initializr.Initializer
import io.dordelor.initializr.annotation.ThreadType

/**
 * Runs its initializer the first time only, on the main looper when [thread] is MAIN.
 */
class InitializerWrapper(val name: String, val thread: ThreadType, private val initializer: Initializer) {

    private lateinit var context: ContextImpl

    val once = lazy {
        runCatching {
            if (thread == ThreadType.MAIN) {
                context.dispatcher.run { initializer.initialize(context) }
            } else {
                initializer.initialize(context)
            }
        }
    }

    fun initialize(context: ContextImpl) {
        this.context = context
        once.value
    }

}
