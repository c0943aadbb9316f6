/*
 * Writes log lines to logcat and to a rotating set of text files under the app's files directory.
 * The debug, info, error and verbose helpers call write with levels 3, 2, 1 and 4. write logs to
 * logcat by level, filters file output by a minimum-level preference, then under the class lock
 * rotates the current file when it nears its size limit and appends a timestamped line. getLogFile
 * always returns slot 0, the file being written, and getFileCount sets how many slots rotation
 * uses.
 */
package app.core;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import util.Preferences;

public abstract class AppLog {
    /**
     * SimpleDateFormat is not thread-safe; write formats with it only while holding the
     * AppLog.class lock.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void debug(String str) {
        write(3, str, null);
    }

    public static void error(String str) {
        write(1, str, null);
    }

    /**
     * Reads the slot count from the preference and raises it to at least 3: for example 0 or 2
     * give 3, and 5 gives 5.
     */
    public static long getFileCount() {
        long count = Preferences.getLong("FMSLog/fileNumber");

        return count < 3 ? 3 : count;
    }

    /**
     * Creates the directory and an empty file when slot 0 is absent. An IOException is only
     * printed and the File is still returned, so the failure shows up at the append, which catches
     * it.
     */
    public static File getLogFile() {
        File file = new File(FMSApplication.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", 0));
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                Objects.requireNonNull(parentFile);

                if (!parentFile.exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return file;
    }

    public static void info(String str) {
        write(2, str, null);
    }

    /**
     * Levels 1 to 4 mean error, info, debug and verbose; any other value skips logcat and is
     * labelled VERBOSE in the file.
     */
    public static void write(int level, String str, Throwable th) {
        if (level == 4) {
            Log.v(FMSApplication.appId, str);
        } else if (level == 1) {
            String appId = FMSApplication.appId;

            if (th == null) {
                Log.e(appId, str);
            } else {
                Log.e(appId, str, th);
            }
        } else if (level == 2) {
            Log.i(FMSApplication.appId, str);
        } else if (level == 3) {
            Log.d(FMSApplication.appId, str);
        }

        long minLevel = Preferences.getLong("FMSLog/minLogLevel");

        // A minLogLevel of 0 means 3, and lower numbers are more severe. By default levels 1 to 3
        // reach the file and verbose (4) does not; a setting of 1 keeps only errors.
        if (level <= (minLevel == 0 ? 3 : minLevel)) {
            String entry;
            if (th != null) {
                StringBuilder sb = new StringBuilder(str);
                String message = th.getMessage();

                if (message != null) {
                    sb.append("\n");
                    sb.append(message);
                }
                StackTraceElement[] stackTrace = th.getStackTrace();

                // Keeps at most the top 10 frames, each as class.method (file:line).
                for (int index = 0, length = Math.min(10, stackTrace.length); index < length; index++) {
                    StackTraceElement stackTraceElement = stackTrace[index];

                    sb.append("\n    at " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + " (" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")");
                }
                entry = sb.toString();
            } else {
                entry = str;
            }

            // Rotation and append share one lock, so two write calls cannot rename a file the
            // other is writing or interleave lines.
            synchronized (AppLog.class) {
            File logFile = getLogFile();

            long fileLength = logFile.length();
            // A maxLength of 0 means 1048576 bytes, and rotation starts 100 bytes below the limit,
            // so by default a file of 1048476 bytes or more is rotated before the append.
            long maxLength = Preferences.getLong("FMSLog/maxLength");

            // the current log is full: move it to a free slot, or shift the older logs down one slot
            if (fileLength >= (maxLength == 0 ? 1048576L : maxLength) - 100) {
                boolean flag = false;

                // First choice: move slot 0 into the lowest slot from 1 upward that is missing or
                // empty, then stop.
                for (int k = 1; k < getFileCount() && !flag; k++) {
                    File file = new File(FMSApplication.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", k));
                    if (!file.exists() || file.length() < 1) {
                        logFile.renameTo(file);
                        flag = true;
                    }
                }

                if (!flag) {
                    // If every slot is full, each slot k moves down to k-1 and slot 0 then goes
                    // into the highest slot; for example, with 3 slots, 2 moves to 1 and 0 moves
                    // to 2.
                    for (int k = 2; k < getFileCount(); k++) {
                        File file2 = new File(FMSApplication.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", k));
                        File file3 = new File(FMSApplication.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", k - 1));

                        file2.renameTo(file3);
                        if (k == getFileCount() - 1) {
                            File file4 = new File(FMSApplication.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", 0));
                            File file5 = new File(FMSApplication.getInstance().getFilesDir(), String.format("FMSLog/fmsLog.%d.txt", k));

                            file4.renameTo(file5);
                        }
                    }
                }
                // getLogFile recreates slot 0 empty after the rename.
                logFile = getLogFile();
            }
            // Opened in append mode so earlier lines are kept; the writer is closed by
            // try-with-resources.
            try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true))) {

                bufferedWriter.append(DATE_FORMAT.format(new Date()));
                bufferedWriter.append(" ");
                bufferedWriter.append(level == 1 ? "ERROR" : level == 2 ? "INFO" : level == 3 ? "DEBUG" : "VERBOSE");
                bufferedWriter.append("/ ");
                bufferedWriter.append(entry);
                bufferedWriter.newLine();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            }
        }
    }

    public static void verbose(String str) {
        write(4, str, null);
    }
}
