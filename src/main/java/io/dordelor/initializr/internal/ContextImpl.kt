package io.dordelor.initializr.internal

import android.app.Application
import io.dordelor.initializr.Context

/**
 * Handed unchanged to every initializer, so they all see the same app, build type and flavor.
 */
class ContextImpl(
        val dispatcher: MainLooper,
        val app: Application,
        val buildType: String,
        val buildFlavor: String) : Context
