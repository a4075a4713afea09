/*
 * MAIN sends a step to the looping caller; WORKER runs it in place.
 */
package io.dordelor.initializr.annotation

enum class ThreadType { MAIN, WORKER }
