/*
 * Packs the app's log files into one password-protected AES zip in the cache directory, capped at
 * a byte budget, and returns its path for sharing. compressLogs sets the order of work: it lists
 * every file under the files directory's logs folder newest first, removes earlier logs*.zip
 * archives from the cache, names the new archive, then zips. zipLogFiles adds whole files until
 * the budget would be crossed, and from the file that crosses it takes only the trailing lines.
 * Any failure is wrapped, logged and reported, and compressLogs then returns null instead of a
 * path.
 */
package via.rider.features.support;

import android.app.Application;
import android.os.Build;

import androidx.annotation.Nullable;

import de.idyl.winzipaes.AesZipFileEncrypter;

import io.sentry.instrumentation.file.SentryFileReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.pelvevan.rider.secrets.rider_app.log.LogSecretsProvider;

import via.rider.infra.exception.ExceptionHandlerWrapper;
import via.rider.infra.logging.ViaLogger;

public class LogArchiver {

    private static final ViaLogger logger = ViaLogger.getLogger(LogArchiver.class);
    private final Application application;

    public LogArchiver(Application application) {
        this.application = application;
    }

    /**
     * Only regular files whose names start with "logs" and end with ".zip" are removed, which is
     * the shape buildArchiveName produces. If listFiles returns null because the path is not a
     * readable directory, the for-each throws and that is rethrown wrapped.
     */
    private void deleteOldArchives(File whereAt) throws Exception {
        try {
            for (File file : whereAt.listFiles((dir, name) -> name.startsWith("logs") && name.endsWith(".zip"))) {
                if (file.isFile())
                    file.delete();
            }
        } catch (Exception ex) {
            throw new Exception("deleteOldLogsArchives failed", ex);
        }
    }


    /**
     * Walks the folder recursively and returns every non-directory file; a missing or unreadable
     * folder yields an empty list.
     */
    private List<File> listLogFiles(final File folder) {
        List<File> result = new ArrayList<>();

        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory())
                    result.addAll(listLogFiles(child));
                else
                    result.add(child);
            }
        }

        // Sorts newest first: for a modified at 200 and b at 100, Long.compare(100, 200) is
        // negative, so a comes first. zipLogFiles relies on this order so the most recent logs
        // survive when the budget runs out.
        result.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        return result;
    }

    private AesZipFileEncrypter createZipWriter(String archivePath, String secret) throws IOException {
        de.idyl.winzipaes.impl.AESEncrypterBC algorithm = new de.idyl.winzipaes.impl.AESEncrypterBC();
        // The secret initialises the BouncyCastle-backed AES encrypter, and entries added later
        // are encrypted with it.
        algorithm.init(secret, 0);
        return new AesZipFileEncrypter(archivePath, algorithm);
    }

    /**
     * Keeps a sliding window of the file's last whole lines whose byte total, with a line
     * separator per line, stays within bytesToRead. With a limit of 10 and a one-byte separator,
     * lines "abcd", "ef", "ghijk" cost 5, 3 and 6: after "ef" the total is 8; "ghijk" would make
     * 14, so "abcd" is evicted and the window ends as "ef", "ghijk" at 9 bytes.
     */
    private InputStream  readTailBytes(File file, long bytesToRead) throws IOException {
        LinkedList<String> lastLines = new LinkedList<>();
        String line;
        long currentBytes = 0;

        try (BufferedReader reader = new BufferedReader(new SentryFileReader(file))) {
            while ((line = reader.readLine()) != null) {
                byte[] lineBytes = (line + System.lineSeparator()).getBytes();
                // Evicts the oldest lines until the new line fits or the window is empty.
                while (currentBytes + lineBytes.length > bytesToRead && !lastLines.isEmpty()) {
                    String removed = lastLines.removeFirst();
                    currentBytes -= (removed + System.lineSeparator()).getBytes().length;
                }
                // A single line longer than the whole budget is skipped even with an empty window,
                // so the result can be empty.
                if (currentBytes + lineBytes.length <= bytesToRead) {
                    lastLines.add(line);
                    currentBytes += lineBytes.length;
                }
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String l : lastLines) {
            out.write((l + System.lineSeparator()).getBytes());
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Instant.toString gives ISO-8601 UTC text cut to whole minutes. The model has whitespace runs
     * replaced by underscores and is lowercased, so "Pixel 7 Pro" becomes "pixel_7_pro".
     */
    private String buildArchiveName() {
        String deviceSDK = String.valueOf(Build.VERSION.SDK_INT);
        String deviceModel = Build.MODEL.replaceAll("\\s+", "_").toLowerCase();
        String version = "4.22.2";
        int versionCode = 15253;

        String timestamp = Instant.now().truncatedTo(ChronoUnit.MINUTES).toString();

        return "logs_" + timestamp + "_" + version + "(" + versionCode + ")" + "_" + deviceSDK + "_" + deviceModel + ".zip";
    }

    /**
     * Each entry's name is the file's absolute path with baseFolder stripped from the front, so
     * every file must lie under baseFolder. With a 30 MiB budget and files of 20 MiB then 15 MiB,
     * the first goes in whole; the second would reach 35, so only its last 10 MiB of lines are
     * added and the loop ends.
     */
    private void zipLogFiles(String baseFolder, List<File> filesToZip, String zipFilePath, long maxLogsSize) throws Exception {
        logger.info("zip(); files: " + filesToZip + "; maxBytes: " + maxLogsSize);

        long currentSize = 0;
        AesZipFileEncrypter zipArchive = null;

        String secret = new LogSecretsProvider().getSecrets().getPassword();

        try {
            zipArchive = createZipWriter(zipFilePath, secret);

            for (File file : filesToZip) {
                // Stops as soon as the budget is exactly used, before a zero-byte tail could be
                // read.
                if (currentSize >= maxLogsSize) {
                    break;
                }

                long fileSize = file.length();
                String targetPath = file.getAbsolutePath().substring(baseFolder.length());

                if (fileSize + currentSize <= maxLogsSize) {
                    logger.info("taking the entire file: " + file.getPath());
                    zipArchive.add(file, targetPath, secret);
                    currentSize += fileSize;
                } else {
                    long remainingBytes = maxLogsSize - currentSize;

                    logger.info("taking up to " + remainingBytes + " bytes from file: " + file.getPath());

                    try (InputStream tailStream = readTailBytes(file, remainingBytes)) {
                        zipArchive.add(targetPath, tailStream, secret);
                    }
                    break;
                }
            }

            // Clearing the reference before closing keeps the finally block from closing twice; a
            // close failure here is caught below and wrapped like any other step.
            AesZipFileEncrypter finishedArchive = zipArchive;
            zipArchive = null;
            finishedArchive.close();
        } catch (Exception e) {
            throw new Exception("zip failed", e);
        } finally {
            // Still closed when an earlier step failed. A close error here is dropped and cannot
            // mask the original exception.
            if (zipArchive != null) {
                try {
                    zipArchive.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the archive's absolute path, or null once a failure has been logged and reported.
     */
    @Nullable
    public String compressLogs() {
        logger.info("compressLogs()");

        try {
            String basePath = application.getFilesDir() + "/logs";
            List<File> files = listLogFiles((new File(basePath)));

            File cacheDir = application.getCacheDir();

            // Runs before the new archive is created, so only the fresh archive is left; if
            // deletion fails, nothing is zipped and null is returned.
            deleteOldArchives(cacheDir);

            File zipFile = new File(cacheDir, buildArchiveName());

            // The budget is 30 × 1024 × 1024 = 31,457,280 bytes, which fits in an int and is
            // widened to long.
            zipLogFiles(basePath, files, zipFile.getAbsolutePath(), 30 * 1024 * 1024);

            return zipFile.getAbsolutePath();
        } catch (Exception ex) {
            logger.error("compressLogs failed", ex);
            ExceptionHandlerWrapper.getInstance().logException(ex);
        }

        return null;
    }
}
