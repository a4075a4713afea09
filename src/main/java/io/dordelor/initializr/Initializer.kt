package io.dordelor.initializr

/**
 * One start-up step; its class carries an [io.dordelor.initializr.annotation.Init].
 */
interface Initializer {
    fun initialize(context: Context)
}
