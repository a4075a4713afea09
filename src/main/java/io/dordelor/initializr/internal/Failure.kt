/*
 * Wraps a thrown Throwable so it can be held and passed as a value.
 */
package io.dordelor.initializr.internal

internal class Failure(val exception: Throwable)
