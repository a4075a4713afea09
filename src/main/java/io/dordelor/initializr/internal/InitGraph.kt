/*
 * Immutable directed graph of initializer vertices, built through Builder as a map from each
 * vertex to its successors, with the edge list and start and end sets derived lazily on first
 * read.
 */
package io.dordelor.initializr.internal

import io.dordelor.initializr.Context
import io.dordelor.initializr.Initializer
import io.dordelor.initializr.annotation.ThreadType
import io.dordelor.initializr.annotation.ThreadType.WORKER
import java.util.Collections

class InitGraph private constructor(private val _edges: Map<Vertex, Set<Vertex>>) : Iterable<InitGraph.Edge> {

    data class Vertex(
            val name: String,
            val initializer: InitializerWrapper,
            val dependencies: Set<String>,
            val thread: ThreadType) {

        // identity is name, initializer class and dependencies; the thread is not compared
        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }

            if (other !is Vertex) {
                return false
            }

            // Arrays compare element by element, and the middle element is the wrapper's runtime
            // class rather than the wrapper itself, so wrappers of the same class count as equal
            // when name and dependencies match.
            val l = arrayOf(name, initializer::class.java, dependencies)
            val r = arrayOf(other.name, other.initializer::class.java, other.dependencies)
            return l.contentEquals(r)
        }

        override fun hashCode(): Int {
            // Hashes the same three values as equals, leaving out thread, so equal vertices share
            // a hash.
            return arrayOf(name, initializer::class.java, dependencies).contentHashCode()
        }

    }

    data class Edge(val from: Vertex, val to: Vertex)

    private val edges by lazy {
        /**
         * Flattens each entry into Edge(u, v) pairs in builder insertion order.
         */
        _edges.entries.fold(linkedSetOf<Edge>()) { edges, entry ->
            entry.value.forEach { v ->
                edges += Edge(entry.key, v)
            }
            edges
        }
    }

    private val us by lazy {
        _edges.keys.toSet()
    }

    private val vs by lazy {
        _edges.values.fold(linkedSetOf<Vertex>()) { vertices, vs ->
            vertices += vs
            vertices
        }
    }


    /**
     * Vertices with outgoing but no incoming edges; for A→B and B→C the keys are {A, B} and
     * targets {B, C}, so starts is {A} and ends is {C}.
     */
    val starts: Set<Vertex> by lazy {
        us - vs
    }

    val ends: Set<Vertex> by lazy {
        vs - us
    }

    override fun iterator(): Iterator<Edge> = edges.asSequence().iterator()


    /**
     * Read-only view of u's successors; a vertex with none, or absent, yields an empty set.
     */
    operator fun get(u: Vertex): Set<Vertex> {
        return _edges[u]?.let {
            Collections.unmodifiableSet(it)
        } ?: emptySet()
    }

    class Builder {

        private val edges = mutableMapOf<Vertex, MutableSet<Vertex>>()

        fun addEdge(u: Vertex, v: Vertex): Builder {
            // Creates the successor set on u's first edge; adding the same v again has no effect.
            this.edges.getOrPut(u, ::linkedSetOf) += v
            return this
        }

        fun build(): InitGraph = InitGraph(Collections.unmodifiableMap(edges))

    }

    companion object {

        private const val SENTINEL_NAME = "\$\$sentinel\$\$"

        val SENTINEL = Vertex(SENTINEL_NAME, InitializerWrapper(SENTINEL_NAME, WORKER, object : Initializer {
            override fun initialize(context: Context) {
                // ignore
            }
        }), emptySet<String>(), WORKER)

    }

}
