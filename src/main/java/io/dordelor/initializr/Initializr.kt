package io.dordelor.initializr

import android.app.Application
import io.dordelor.initializr.annotation.Init
import io.dordelor.initializr.internal.ContextImpl
import io.dordelor.initializr.internal.InitGraph
import io.dordelor.initializr.internal.InitTask
import io.dordelor.initializr.internal.InitializerWrapper
import io.dordelor.initializr.internal.MainLooper
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.ForkJoinTask

/**
 * Runs an app's initializers once each, after their dependencies; call it from Application.onCreate.
 */
object Initializr {

    /**
     * Returns the failures, empty when every initializer ran.
     */
    @JvmStatic
    fun initialize(app: Application, buildType: String, buildFlavor: String, vararg initializers: Initializer): List<Throwable> {
        val vertices = initializers.associate { initializer ->
            val init = initializer::class.java.getAnnotation(Init::class.java)
                    ?: throw InitializationException("${initializer::class.java.name} has no @Init")
            val wrapper = InitializerWrapper(init.name, init.thread, initializer)
            init.name to InitGraph.Vertex(init.name, wrapper, init.dependencies.toSet(), init.thread)
        }
        val builder = InitGraph.Builder()
        vertices.values.forEach { u ->
            // every vertex must be a key of the graph, so one without dependencies points at the sentinel
            if (u.dependencies.isEmpty()) {
                builder.addEdge(u, InitGraph.SENTINEL)
            }
            u.dependencies.forEach { name ->
                builder.addEdge(u, vertices[name] ?: throw InitializationException("${u.name} depends on unknown $name"))
            }
        }
        val graph = builder.build()
        val looper = MainLooper()
        val context = ContextImpl(looper, app, buildType, buildFlavor)
        val failures = ForkJoinPool.commonPool().submit<List<Throwable>> {
            try {
                ForkJoinTask.invokeAll(graph.starts.map { InitTask(context, it, graph) })
                        .flatMap { it.join() }
                        .distinct()
            } finally {
                looper.quit()
            }
        }
        // MAIN initializers run here, on the calling thread
        looper.loop()
        return failures.join()
    }

}
