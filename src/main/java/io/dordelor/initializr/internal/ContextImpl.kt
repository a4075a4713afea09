/*
 * Context holding the application, build type and flavor, plus a MainLooper dispatcher outside the
 * Context interface.
 */
package io.dordelor.initializr.internal

import android.app.Application
import io.dordelor.initializr.Context

class ContextImpl(
        val dispatcher: MainLooper,
        override val app: Application,
        override val buildType: String,
        override val buildFlavor: String) : Context
