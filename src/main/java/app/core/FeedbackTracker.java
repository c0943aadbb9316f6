/*
 * Loads, updates and saves the feedback-prompt counters as a small JSON object. forUri builds a
 * tracker from a file path and fills it from the file when the file exists. record stores an
 * answer with the current time and writes the whole object back through save. Read and write
 * failures are logged rather than thrown, so callers always get a tracker, and a save may not
 * reach the disk.
 */
package app.core;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONObject;

/**
 * Feedback-prompt state kept in the prompts data file (files/Documents/PromptsData/Default): how
 * often the prompt was due, the last answer and when it was given.
 */
public final class FeedbackTracker {

    public final File file;
    public int promptCount;
    public int deferCount;
    public FeedbackOption option;
    public Date lastPromptDate;

    public FeedbackTracker(File file) {
        this.file = file;
    }

    /** Reads the tracker stored at the file URI; a missing or unreadable file gives a fresh one. */
    public static FeedbackTracker forUri(Uri uri) {
        FeedbackTracker tracker = new FeedbackTracker(new File(uri.getPath()));
        if (!tracker.file.exists()) {
            return tracker;
        }
        try (FileInputStream in = new FileInputStream(tracker.file)) {
            // The buffer is sized from the file length, and the loop reads until the buffer is
            // full or the stream ends early; only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) tracker.file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, "UTF-8"));
            tracker.promptCount = json.optInt("promptCount");
            tracker.deferCount = json.optInt("deferCount");
            // Missing keys fall back to 0, null or no date; an unknown option name throws, is
            // logged, and leaves the fields read before it set.
            String option = json.optString("option", null);
            tracker.option = option == null ? null : FeedbackOption.valueOf(option);
            long lastPrompt = json.optLong("lastPromptDate", 0L);
            tracker.lastPromptDate = lastPrompt == 0L ? null : new Date(lastPrompt);
        } catch (Exception e) {
            AppLog.write(1, "FeedbackTracker: cannot read " + tracker.file, e);
        }
        return tracker;
    }

    public void save() {
        try {
            JSONObject json = new JSONObject();
            json.put("promptCount", promptCount);
            json.put("deferCount", deferCount);
            // Option and date are written only when set, matching the defaults forUri uses when
            // they are absent.
            if (option != null) {
                json.put("option", option.name());
            }
            if (lastPromptDate != null) {
                json.put("lastPromptDate", lastPromptDate.getTime());
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(json.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            AppLog.write(1, "FeedbackTracker: cannot write " + file, e);
        }
    }

    /** Records the user's answer to the prompt; each deferral is counted. */
    public void record(FeedbackOption option) {
        this.option = option;
        this.lastPromptDate = new Date();
        if (option == FeedbackOption.MOBLFeedbackOptionDefer) {
            deferCount++;
        }
        save();
    }
}
