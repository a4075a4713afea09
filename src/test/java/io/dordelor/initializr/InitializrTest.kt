/*
 * Checks Initializr end to end under Robolectric: annotated Step subclasses record their class
 * name, thread and context in a shared list, which each test clears first and then compares with
 * the expected order, threads and failures.
 */
package io.dordelor.initializr

import io.dordelor.initializr.annotation.Init
import io.dordelor.initializr.annotation.ThreadType.MAIN
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class InitializrTest {

    class Run(val name: String?, val thread: Thread, val context: Context)

    /**
     * The list is synchronized because WORKER steps add their runs from pool threads.
     */
    open class Step : Initializer {
        override fun initialize(context: Context) {
            runs += Run(this::class.simpleName, Thread.currentThread(), context)
        }
    }

    @Init("a")
    class A : Step()

    /**
     * B is the only MAIN step, so only its run should happen on the test thread.
     */
    @Init("b", ["a"], MAIN)
    class B : Step()

    @Init("c", ["a", "b"])
    class C : Step()

    /**
     * F always throws, so D, which depends on it, must never run.
     */
    @Init("f")
    class F : Initializer {
        override fun initialize(context: Context) = throw BOOM
    }

    @Init("d", ["f"])
    class D : Step()

    class Bare : Step()

    companion object {
        val BOOM = IllegalStateException("boom")
        val runs: MutableList<Run> = Collections.synchronizedList(mutableListOf())
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clear() = runs.clear()

    @Test
    fun runsEachOnceAfterItsDependenciesOnItsThread() {
        // The initializers are passed in reverse, so the recorded order A, B, C can come only from
        // their dependencies.
        assertEquals(emptyList<Throwable>(), Initializr.initialize(app, "debug", "free", C(), B(), A()))
        assertEquals(listOf("A", "B", "C"), runs.map { it.name })
        assertEquals(listOf(false, true, false), runs.map { it.thread == Thread.currentThread() })
        assertTrue(runs.all { it.context.app === app && it.context.buildType == "debug" && it.context.buildFlavor == "free" })
    }

    @Test
    fun returnsAFailureAndSkipsItsDependents() {
        assertEquals(listOf(BOOM), Initializr.initialize(app, "debug", "free", D(), F(), A()))
        assertEquals(listOf("A"), runs.map { it.name })
    }

    @Test
    fun throwsOnAMissingInitOrUnknownDependencyBeforeRunning() {
        // Both calls fail while the graph is being built, the second because D names f, which was
        // not passed, so nothing runs.
        assertThrows(InitializationException::class.java) { Initializr.initialize(app, "", "", A(), Bare()) }
        assertThrows(InitializationException::class.java) { Initializr.initialize(app, "", "", A(), D()) }
        assertEquals(emptyList<Run>(), runs)
    }

}
