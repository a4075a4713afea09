package io.dordelor.initializr

import android.app.Application

/**
 * What every initializer sees: the app, its build type and flavor.
 */
interface Context {
    val app: Application
    val buildType: String
    val buildFlavor: String
}
