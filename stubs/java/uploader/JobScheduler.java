package uploader;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Base64;

import app.transport.TransportContext;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import task.priority.PriorityMapping;

/**
 * Stand-in for the data-transport JobInfoScheduler: one platform job per context for
 * JobInfoSchedulerService, delayed by an exponential back-off on the attempt number.
 */
public final class JobScheduler implements Scheduler {
    private static final long BACKOFF_MS = 30000L;
    private static final long MAX_DELAY_MS = 86400000L;

    public final Context context;

    public JobScheduler(Context context) {
        this.context = context;
    }

    @Override
    public void schedule(TransportContext transportContext, int attemptNumber, boolean force) {
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        String extras = transportContext.extras == null ? null : Base64.encodeToString(transportContext.extras, 0);
        int priority = PriorityMapping.toValue(transportContext.priority);
        // This stub uses a String hash here, whereas the data-transport scheduler takes an Adler32
        // checksum that also covers the package name.
        int jobId = (transportContext.backendName + "/" + priority + "/" + extras).hashCode();
        if (!force) {
            for (JobInfo pending : jobs.getAllPendingJobs()) {
                if (pending.getId() == jobId && pending.getExtras().getInt("attemptNumber") >= attemptNumber) {
                    return;
                }
            }
        }
        PersistableBundle bundle = new PersistableBundle();
        bundle.putInt("attemptNumber", attemptNumber);
        bundle.putString("backendName", transportContext.backendName);
        bundle.putInt("priority", priority);
        bundle.putString("extras", extras);
        // The delay depends on the attempt number alone, whereas the real scheduler also uses the
        // stored next-call time and sets job constraints.
        long delay = Math.min(MAX_DELAY_MS, BACKOFF_MS << Math.min(attemptNumber > 0 ? attemptNumber - 1 : 0, 11));
        jobs.schedule(new JobInfo.Builder(jobId, new ComponentName(context, JobInfoSchedulerService.class))
                .setMinimumLatency(delay).setExtras(bundle).build());
    }
}
