/*
 * Turns a comma-separated table, read either from a file in app storage or from a bundled asset,
 * into a map from each row's first cell to the consent types marked in columns 1 to 3. Both public
 * methods hand a Scanner to parseScanner, which skips the header and empty lines and passes every
 * other line to parseLine. Failures are logged and give an empty map.
 */
package via.sdk.consentmanager.parse

import android.content.Context
import android.util.Log
import java.io.File
import java.util.Scanner
import via.sdk.consentmanager.ConsentType

internal class ConsentDataParser(private val context: Context) {
    /**
     * Case and surrounding spaces are ignored, so " X " counts as granted; a missing column counts
     * as not granted.
     */
    private fun isConsentGranted(cells: List<String>, index: Int): Boolean =
        cells.getOrNull(index)?.trim()?.lowercase() == "x"

    private fun parseLine(map: MutableMap<String, Set<ConsentType>>, line: String) {
        val cells = line.split(",")
        val packageName = cells[0]

        val consentTypes = mutableSetOf<ConsentType>()
        if (isConsentGranted(cells, 1)) {
            consentTypes.add(ConsentType.OPERATIONAL)
        }
        if (isConsentGranted(cells, 2)) {
            consentTypes.add(ConsentType.ANALYTICS)
        }
        if (isConsentGranted(cells, 3)) {
            consentTypes.add(ConsentType.MARKETING)
        }

        // A repeated package name replaces the earlier row's set, and a row with no marks still
        // maps to an empty set.
        map[packageName] = consentTypes
    }

    private fun parseScanner(scanner: Scanner): Map<String, Set<ConsentType>> {
        val map = mutableMapOf<String, Set<ConsentType>>()
        // The first line is always treated as the header, even if it is empty.
        var first = true
        while (scanner.hasNextLine()) {
            val line = scanner.nextLine()
            if (first) {
                first = false // skip first line
                continue
            }
            if (line.isEmpty()) {
                continue
            }
            parseLine(map, line)
        }

        return map
    }

    fun parseFile(path: String): Map<String, Set<ConsentType>> {
        val file = File(context.filesDir, path)
        if (!file.exists()) {
            return emptyMap()
        }

        return try {
            Scanner(file).use { parseScanner(it) }
        } catch (t: Throwable) {
            Log.d("ConsentDataParser", "ConsentDataParser :: couldn't parse file $path")
            emptyMap()
        }
    }

    fun parseAsset(path: String): Map<String, Set<ConsentType>> {
        return try {
            context.resources.assets.open(path).use { inputStream ->
                Scanner(inputStream).use { parseScanner(it) }
            }
        } catch (t: Throwable) {
            Log.d("ConsentDataParser", "ConsentDataParser :: couldn't parse asset $path")
            emptyMap()
        }
    }
}
