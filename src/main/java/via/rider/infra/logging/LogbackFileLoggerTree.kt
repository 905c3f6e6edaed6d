/*
 * Sends Timber log calls to a daily-rotating file through Logback. The constructor builds the
 * whole Logback pipeline once: a rolling file appender, wrapped in an async appender, attached to
 * an INFO-level logger that is kept in loggerRef. log() then formats each Timber call into one
 * line and writes it through that logger. If the logs directory cannot be created, setup stops
 * early, loggerRef stays empty, and every later log call is silently dropped.
 */
package via.rider.infra.logging

import android.os.Looper
import android.util.Log
import ch.qos.logback.classic.AsyncAppender
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.util.FileSize
import org.slf4j.LoggerFactory
import timber.log.Timber
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * A timber tree with support for file logging and log rotation, based on logback's RollingFileAppender.
 *
 * @param logsDirPath - directory for log file storage
 * @param logsRetentionPeriodDays - log retention period in days
 */
internal class LogbackFileLoggerTree(private val logsDirPath: String,
                                     private val logsRetentionPeriodDays: Int) : Timber.Tree() {

    /**
     * Holds the configured Logback logger. It is set once at the end of initLogbackLogger and
     * stays null if setup returned early.
     */
    private val loggerRef: AtomicReference<Logger> = AtomicReference()

    init {
        initLogbackLogger()
    }

    private fun initLogbackLogger() {
        // Make sure the target dir path exists
        val logsPath = File(logsDirPath)
        if (logsPath.exists() == false) {
            val logFilesDirCreated = logsPath.mkdirs()
            if (logFilesDirCreated == false) {
                Timber.tag("LogbackFileLogger")
                        .e("unable to create logs folder")
                // Returning here skips all Logback setup, so log() finds a null reference and
                // writes nothing.
                return
            }
        }

        val lc = LoggerFactory.getILoggerFactory() as LoggerContext
        // Resetting clears any appenders and loggers already configured on the shared Logback
        // context before this setup is applied.
        lc.reset()

        val rollingFileAppender = RollingFileAppender<ILoggingEvent>()
        rollingFileAppender.isAppend = true
        rollingFileAppender.context = lc
        rollingFileAppender.file = "$logsDirPath/$CURRENT_LOG_FILE_NAME"

        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()
        // The day pattern makes the policy roll the file daily, moving the previous day into the
        // archive subfolder with its date in the name.
        rollingPolicy.fileNamePattern =
                "$logsDirPath/$ARCHIVE_DIR_NAME/$ARCHIVE_LOG_FILE_NAME_PATTERN"
        // Archives older than this many rolling periods (days, given the daily pattern) are
        // deleted.
        rollingPolicy.maxHistory = logsRetentionPeriodDays
        rollingPolicy.setParent(rollingFileAppender)
        rollingPolicy.context = lc
        rollingPolicy.setTotalSizeCap(FileSize.valueOf(TOTAL_SIZE_CAP))
        // Retention and the size cap are also enforced when the appender starts, not only at
        // rollover.
        rollingPolicy.isCleanHistoryOnStart = true
        rollingPolicy.start()

        val encoder = PatternLayoutEncoder()
        encoder.pattern = LOGBACK_LOG_PATTERN
        encoder.context = lc
        encoder.start()

        rollingFileAppender.rollingPolicy = rollingPolicy
        rollingFileAppender.encoder = encoder
        rollingFileAppender.start()

        // File writes run on the async appender's worker thread, so callers of log() do not block
        // on disk I/O.
        val asyncAppender = AsyncAppender()
        asyncAppender.context = lc
        asyncAppender.addAppender(rollingFileAppender)
        asyncAppender.start()

        val fileLogger = LoggerFactory.getLogger("LogbackFileLogger") as Logger
        // All Timber priorities pass this INFO threshold, because log() always writes at info
        // level and keeps the real priority only as a text prefix.
        fileLogger.level = Level.INFO
        fileLogger.addAppender(asyncAppender)
        loggerRef.set(fileLogger)
    }


    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // An unknown priority yields no mapped prefix, which becomes an empty string.
        var prio = PRIORITY_TO_MSG_PREFIX[priority]
        prio = prio ?: ""
        val threadName =
                if (Looper.myLooper() == Looper.getMainLooper()) "ui"
                else Thread.currentThread().id.toString()
        val logTag = tag ?: ""
        // Thread ids are left-padded to six characters; for example, id 42 becomes four spaces
        // followed by "42". A WARN from the main thread with tag "Net" and message "x" gives "
        // ui W/Net : x".
        val threadPadded = threadName.padStart(6)
        val formattedMessage = "$threadPadded $prio$logTag : $message"
        // The encoder pattern has no line separator, so the trailing newline added here is what
        // ends each entry.
        loggerRef.get()?.info("$formattedMessage\n")
    }


    companion object {
        private const val LOGBACK_LOG_PATTERN = "%d{HH:mm:ss:SSS} %msg"
        private const val CURRENT_LOG_FILE_NAME = "log_today.txt"
        private const val ARCHIVE_LOG_FILE_NAME_PATTERN = "log_%d{yyyy-MM-dd}.txt"
        private const val ARCHIVE_DIR_NAME = "archive"
        private const val TOTAL_SIZE_CAP = "500MB"

        private val PRIORITY_TO_MSG_PREFIX = mapOf(Pair(Log.VERBOSE, "V/"),
                Pair(Log.DEBUG, "D/"), Pair(Log.INFO, "I/"), Pair(Log.WARN, "W/"),
                Pair(Log.ERROR, "E/"), Pair(Log.ASSERT, "WTF/"))
    }
}
