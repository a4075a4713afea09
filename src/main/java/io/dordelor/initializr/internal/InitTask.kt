/*
 * Fork/join task that initializes one graph vertex after all of its successors, returning every
 * throwable collected below it.
 */
package io.dordelor.initializr.internal

import java.util.concurrent.RecursiveTask

class InitTask(
        private val context: ContextImpl,
        private val vertex: InitGraph.Vertex,
        private val graph: InitGraph) : RecursiveTask<List<Throwable>>() {

    override fun compute(): List<Throwable> {
        // run the successors first; any failure among them skips this vertex
        val result = graph[vertex].map { v ->
            InitTask(context, v, graph)
        }.let {
            // Forks every successor task and waits for all; a vertex reachable by two paths gets a
            // task on each.
            invokeAll(it)
        }.mapNotNull { task ->
            task.join()
        }.flatten()

        if (result.isNotEmpty()) {
            return result
        }

        vertex.initializer.initialize(context)
        return vertex.initializer.once.value?.let { value ->
            listOfNotNull(value.exceptionOrNull())
        } ?: emptyList()
    }

}
