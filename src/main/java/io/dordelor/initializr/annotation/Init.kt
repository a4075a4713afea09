package io.dordelor.initializr.annotation

/**
 * Names an initializer, the names it depends on and the thread it runs on.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Init(val name: String, val dependencies: Array<String> = [], val thread: ThreadType = ThreadType.WORKER)
