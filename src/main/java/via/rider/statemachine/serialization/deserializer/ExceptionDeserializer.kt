/*
 * Turns a JSON object with EXCEPTION_CLASS_NAME and EXCEPTION_MESSAGE fields back into an
 * Exception instance by reflection, reversing ExceptionSerializer. It loads the named class, picks
 * one of its public constructors, feeds it the message and builds the instance. Any failure along
 * the way surfaces as an IOException.
 */
package via.rider.statemachine.serialization.deserializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import java.io.IOException
import java.lang.reflect.Constructor

class ExceptionDeserializer : BaseViaDeserializer<Exception>(Exception::class.java) {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): Exception {
        val node = p.codec.readTree<JsonNode>(p)

        // Exception's own class name is passed as the fallback, so a node without a class name
        // should rebuild a plain Exception.
        val className = readString(node, "EXCEPTION_CLASS_NAME", Exception::class.java.name)

        val exceptionConstructor: Constructor<*>?
        val exceptionMessage = readString(node, "EXCEPTION_MESSAGE", null)
        try {
            val exceptionClass = Class.forName(className)
            // Prefer a single String-argument constructor for the message; other parameters are padded with empty strings
            exceptionConstructor =
                exceptionClass.constructors.find { it.parameterTypes.size == 1 && it.parameterTypes[0] == String::class.java }
                    ?: exceptionClass.constructors.find { it.parameterTypes.isEmpty() }
                    ?: exceptionClass.constructors.first()
            // Arguments follow the parameter count n: the message first, then n-1 empty strings,
            // so a (String, String) constructor receives [message, ""] and a no-arg constructor
            // receives nothing.
            val constructorArgs = ArrayList<String?>()
            if (exceptionConstructor.parameterTypes.isNotEmpty()) constructorArgs.add(exceptionMessage)
            (1 until exceptionConstructor.parameterTypes.size).forEach { _ ->
                constructorArgs.add("")
            }

            // The cast throws if the loaded class is not an Exception, and a constructor with
            // non-String parameters makes newInstance throw; both land in the catch below.
            return exceptionConstructor.newInstance(*constructorArgs.toTypedArray()) as Exception
        } catch (e: Exception) {
            // Covers an unknown class name, a class with no public constructors (first() throws),
            // argument mismatches and failed casts.
            throw IOException(e.message, e.cause)
        }
    }
}
