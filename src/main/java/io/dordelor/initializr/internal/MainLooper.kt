/*
 * Runs steps that other threads pass in on the one thread blocked in loop, in arrival order, while
 * each run caller waits until its own step has finished.
 */
package io.dordelor.initializr.internal

import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue

/**
 * Runs the steps that workers hand it on the thread that loops it, until quit.
 */
class MainLooper {

    private val queue = LinkedBlockingQueue<Pair<() -> Unit, CompletableFuture<Failure?>>>()

    /**
     * A unique sentinel matched by identity, so steps queued ahead of it still run before loop
     * returns.
     */
    private val quit = Pair({}, CompletableFuture<Failure?>())

    fun run(step: () -> Unit) {
        val done = CompletableFuture<Failure?>()
        queue.put(step to done)
        done.join()?.let { throw it.exception }
    }

    fun loop() {
        while (true) {
            val next = queue.take()
            if (next === quit) {
                return
            }
            next.second.complete(runCatching(next.first).exceptionOrNull()?.let(::Failure))
        }
    }

    fun quit() = queue.put(quit)

}
