package via.rider.infra.logging

import android.util.Log
import kotlin.jvm.JvmStatic
import timber.log.Timber

class ViaLogger private constructor(private val className: String) {

    companion object {
        /**
         * Enables logging to file
         *
         * @param logsDirPath - directory for log file storage
         * @param logsRetentionPeriodDays - log retention period in days. Old logs will be automatically removed
         */
        @JvmStatic
        fun enableFileLogging(logsDirPath: String, logsRetentionPeriodDays: Int) {
            // Each call plants another tree, so calling twice writes each message to file twice.
            Timber.plant(LogbackFileLoggerTree(logsDirPath, logsRetentionPeriodDays))
        }

        @JvmStatic
        fun enableLogcatLogging() {
            // Like file logging, repeated calls add duplicate logcat output.
            Timber.plant(Timber.DebugTree())
        }

        /**
         * The only way to instantiate logger class
         *
         * @param c - the class in which the logger is used
         *
         * @return logger instance with tag as the simple name of [c]
         */
        @JvmStatic
        fun getLogger(c: Class<*>): ViaLogger {

            val tag: String = try {
                // For a nested class the name keeps the '$' part, e.g. "a.b.Outer$Inner" yields
                // "Outer$Inner".
                c.name
            } catch (e: Exception) {
                ViaLogger::class.java.simpleName
            }

            // With no '.' this is -1, so the whole name is kept.
            val classPackageIndex = tag.lastIndexOf('.')
            val className = tag.substring(classPackageIndex + 1)

            // TODO - consider using cache
            return ViaLogger(className)
        }
    }

    fun debug(msg: String?) {
        // The tag applies to the next Timber call only, so tag and log must stay together.
        Timber.tag(className).d(msg)
    }

    fun error(msg: String?) {
        Timber.tag(className).e(msg)
    }

    fun info(msg: String?) {
        Timber.tag(className).i(msg)
    }

    fun verbose(msg: String?) {
        Timber.tag(className).v(msg)
    }

    fun warning(msg: String?) {
        Timber.tag(className).w(msg)
    }

    /**
     * Passing the message and trace as format arguments keeps '%' inside msg from being read as a
     * format specifier.
     */
    fun error(msg: String?, throwable: Throwable?) {
        Timber.tag(className)
                .e("%s, %s", msg, Log.getStackTraceString(throwable))
    }

    fun warning(msg: String?, throwable: Throwable?) {
        Timber.tag(className)
                .w("%s, %s", msg, Log.getStackTraceString(throwable))
    }
}
