@file:JvmName("z")

package okio

/**
 * Returns whatever d() yields, exposed under this file-level name.
 */
public fun a(): i0 = d()

public fun i0.b(): f = e0(this)

public fun k0.c(): g = f0(this)
