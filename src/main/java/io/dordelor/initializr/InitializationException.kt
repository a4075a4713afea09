/*
 * Exception with an optional message; @JvmOverloads adds a no-argument constructor for Java.
 */
package io.dordelor.initializr

class InitializationException @JvmOverloads constructor(override val message: String? = null) : Exception(message)
