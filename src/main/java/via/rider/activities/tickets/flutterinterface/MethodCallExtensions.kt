/*
 * Helpers that read Flutter call arguments as strings and turn any object into JSON.
 */
package via.rider.activities.tickets.flutterinterface

import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall

/**
 * Takes the first argument, and an empty list throws.
 */
fun MethodCall.data(): String = this.listArguments()[0]

fun MethodCall.listArguments(): List<String> = this.arguments as List<String>

fun Any.toJsonString(): String = Gson().toJson(this)
