/*
 * Downloads a URL's content into a file under the app's files directory, creating missing parent
 * directories and overwriting any earlier contents.
 */
package via.sdk.consentmanager.network

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.nio.channels.Channels

internal class FileDownloader(private val context: Context) {
    fun download(url: String, outputPath: String) {
        val outputFile = File(context.filesDir, outputPath)
        if (!outputFile.exists()) {
            outputFile.parentFile?.mkdirs()
            outputFile.createNewFile()
        }

        // The use blocks close the connection stream, its channel and the file even when a step
        // throws, and the exception still reaches the caller.
        URL(url).openStream().use { input ->
            Channels.newChannel(input).use { channel ->
                FileOutputStream(outputFile).use { output ->
                    output.channel.transferFrom(channel, 0, Long.MAX_VALUE)
                }
            }
        }
    }
}
