@file:JvmName("z")

package okio

/**
 * Returns whatever blackholeSink() yields, exposed under this file-level name.
 */
public fun a(): Sink = blackholeSink()

public fun Sink.b(): BufferedSink = buffer()

public fun Source.c(): BufferedSource = buffer()
