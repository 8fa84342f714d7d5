/*
 * Writes each log message to Logcat and, through one shared static BufferedWriter, to a text file,
 * so open must be called before any logging and close when done. Each public logging method checks
 * the message and appends a timestamped line to the file when its level is at or above the current
 * priority. It then forwards to the matching Log method and returns that method's result. Before
 * each file write the size is checked; past the limit the file becomes the same path with a .old
 * suffix and an empty file is started. getLogFile copies the current file into the public
 * Documents directory.
 */
package com.welbelia.lunasolcal.logging;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * FileLog
 *
 * Simple class to write logging info to a file in addition to Logcat.
 */
public class FileLog {
    // Class variables
    private static final String MSG_FORMAT = "%s %c: %s - %s"; // timestamp - loglevel: tag - msg
    private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Indexed by Android priority: Log.VERBOSE (2) gives 'v', DEBUG (3) 'd', INFO (4) 'i', WARN
     * (5) 'w', ERROR (6) 'e', ASSERT (7) 'a'; slots 0 and 1 are padding.
     */
    private static final char[] priorityMarker = {' ', ' ', 'v', 'd', 'i', 'w', 'e', 'a'};
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.getDefault());
    private static File sTheLogFile;
    private static String sLogFilePath;
    /**
     * Lowest priority written to the file; Logcat output does not depend on it.
     */
    private static int sCurrentPriority;
    /**
     * Size in bytes above which checkFileSize rotates the file.
     */
    private static int sFileSizeLimit;
    private static BufferedWriter sBufferedWriter;

    // ----------------------------------------------------
    // Methods mimicking Log(cat) public API

    public static int d(String tag, String msg) {
        // A null message writes nothing to the file or Logcat and returns 0; the same holds for
        // every method here that takes a message.
        if (msg != null) {
            writeToFile(Log.DEBUG, tag, msg);
            return Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (msg != null) {
            writeToFile(Log.DEBUG, tag, msg, tr);
            return Log.d(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg) {
        if (msg != null) {
            writeToFile(Log.ERROR, tag, msg);
            return Log.e(tag, msg);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (msg != null) {
            writeToFile(Log.ERROR, tag, msg, tr);
            return Log.e(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int i(String tag, String msg) {
        if (msg != null) {
            writeToFile(Log.INFO, tag, msg);
            return Log.i(tag, msg);
        } else {
            return 0;
        }
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (msg != null) {
            writeToFile(Log.INFO, tag, msg, tr);
            return Log.i(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int v(String tag, String msg) {
        if (msg != null) {
            writeToFile(Log.VERBOSE, tag, msg);
            return Log.v(tag, msg);
        } else {
            return 0;
        }
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (msg != null) {
            writeToFile(Log.VERBOSE, tag, msg, tr);
            return Log.v(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int w(String tag, Throwable tr) {
        // This form has no message, so the file line ends with empty text after the tag and the
        // stack trace follows on the next lines.
        writeToFile(Log.WARN, tag, "", tr);
        return Log.w(tag, tr);
    }

    public static int w(String tag, String msg) {
        if (msg != null) {
            writeToFile(Log.WARN, tag, msg);
            return Log.w(tag, msg);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (msg != null) {
            writeToFile(Log.WARN, tag, msg, tr);
            return Log.w(tag, msg, tr);
        } else {
            return 0;
        }
    }

    private static String formatMsg(int priority, String tag, String msg) {
        // For example, an INFO call with tag Main and message started gives '<timestamp> i: Main -
        // started'.
        return String.format(MSG_FORMAT, FileLog.getCurrentTimeStamp(), priorityMarker[priority], tag, msg);
    }

    private static void writeToFile(int priority, String tag, String msg) {
        writeToFile(priority, tag, msg, null);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static boolean checkFileSize() {
        boolean fileWasRenamed = false;
        try {
            long fileSize = sTheLogFile.length();
            // Strictly greater: with a limit of 1000, a file of exactly 1000 bytes is kept and one
            // of 1001 bytes is rotated.
            if (fileSize > sFileSizeLimit) {
                // Rename the size-limit exceeding logfile to "name with suffix .old"
                File oldLog = new File(sLogFilePath + ".old");

                // Only one old generation is kept; an existing .old file is deleted first so the
                // rename has a free target.
                if (oldLog.exists()) {
                    oldLog.delete();
                }
                sTheLogFile.renameTo(oldLog);

                // Create a new logfile
                sTheLogFile = new File(sLogFilePath);
                sTheLogFile.createNewFile();

                // The caller has to reopen its writer, since the old writer still points at the
                // renamed file.
                fileWasRenamed = true;
            }
        } catch (IOException e) {
            Log.e("FileLog", Log.getStackTraceString(e));
        }
        return fileWasRenamed;
    }

    public static void close() {

        try {
            if (null != sBufferedWriter) {
                // A non-empty file gets a trailing blank line, so lines written after the next
                // open start after a gap.
                if (sTheLogFile.length() > 0) {
                    sBufferedWriter.newLine();
                }
                sBufferedWriter.flush();
                sBufferedWriter.close();
            }
        } catch (IOException e) {
            Log.e("FileLog", Log.getStackTraceString(e));
        }
    }

    private static File copyLogFileToExternalDir() {

        File copiedLogFile = null;
        try {
            File externalDocumentDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            if (!externalDocumentDir.exists()) {
                externalDocumentDir.mkdir();
            }

            // createTempFile adds a unique part to the name, so each call makes a new file instead
            // of overwriting an earlier copy.
            copiedLogFile = File.createTempFile("logfile", ".txt", externalDocumentDir);

            try (InputStream is = new FileInputStream(sTheLogFile);
                 OutputStream os = new FileOutputStream(copiedLogFile)) {

                byte[] buff = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of file. If copying fails
                // midway the partial file is still returned; the result is null only when the
                // target could not be created.
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            }
        } catch (IOException e) {
            Log.e("FileLog", "Failed to copy file: " + e.getMessage());
        }
        return copiedLogFile;
    }

    public static void delete() {

        // The writer is flushed and closed before the file itself is deleted.
        close();
        if (null != sTheLogFile) {
            sTheLogFile.delete();
        }
    }

    private static String getCurrentTimeStamp() {
        String currentTimeStamp;
        try {
            Date now = new Date();
            currentTimeStamp = FileLog.sDateFormat.format(now);
        } catch (Exception e) {
            // On failure formatMsg renders the timestamp as the text null.
            currentTimeStamp = null;
            Log.e("FileLog", Log.getStackTraceString(e));
        }
        return currentTimeStamp;
    }

    public static File getLogFile() {
        return copyLogFileToExternalDir();
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Creates the file if missing and rotates it if already too large. It then opens the file in
     * append mode, so earlier content is kept.
     */
    public static void open(String fileName, int logLevelStart, int fileSizeLimit) {

        FileLog.sLogFilePath = fileName;
        FileLog.sCurrentPriority = logLevelStart;
        FileLog.sFileSizeLimit = fileSizeLimit;

        sTheLogFile = new File(sLogFilePath);

        if (!sTheLogFile.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                sTheLogFile.createNewFile();
            } catch (IOException e) {
                Log.e("FileLog", Log.getStackTraceString(e));
            }
        }

        checkFileSize();

        try {
            sBufferedWriter = new BufferedWriter(new FileWriter(sTheLogFile, true));
        } catch (IOException e) {
            Log.e("FileLog", Log.getStackTraceString(e));
        }
    }

    public static void setCurrentPriority(int priority) {
        sCurrentPriority = priority;
    }

    private static void writeToFile(int priority, String tag, String msg, Throwable tr) {

        // Messages below the current priority are dropped for the file only; before open, nothing
        // is written and the error below is logged.
        if ((priority >= sCurrentPriority) && (null != sBufferedWriter)) {
            try {
                boolean fileWasRenamed = checkFileSize();
                if (fileWasRenamed) {
                    // Open a new logfile if required.
                    sBufferedWriter.close();
                    sBufferedWriter = new BufferedWriter(new FileWriter(sTheLogFile, true));
                }
                sBufferedWriter.write(formatMsg(priority, tag, msg));
                sBufferedWriter.newLine();

                if (tr != null) {
                    sBufferedWriter.write(Log.getStackTraceString(tr));
                    sBufferedWriter.newLine();
                }
                // Flushing after every message keeps the file current on disk.
                sBufferedWriter.flush();
            } catch (IOException e) {
                Log.e("FileLog", Log.getStackTraceString(e));
            }
        }
        if (null == sBufferedWriter) {
            Log.e("FileLog", "You have to call FileLog.open(...) before starting to log");
        }
    }
}
