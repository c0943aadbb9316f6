package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;
import android.util.Base64;

import app.transport.TransportContext;

import com.zalnolin.touchpoint.net.RequestTask;

import pdf.view.PageTask;

import task.priority.PriorityMapping;

import uploader.UploadRunner;

/**
 * Stand-in for the data-transport upload job service (transport-runtime is not served): a job
 * scheduled by uploader.JobScheduler uploads its context's events through the runner, then
 * finishes (RequestTask kind 4).
 */
public class JobInfoSchedulerService extends JobService {
    /** Read by RequestTask kind 4; carries no meaning. */
    public static int D;
    /** The upload runner jobs use; the last UploadRunner created. */
    public static volatile UploadRunner runner;

    @Override
    public boolean onStartJob(JobParameters params) {
        UploadRunner uploadRunner = runner;
        if (uploadRunner == null) {
            return false;
        }
        PersistableBundle extras = params.getExtras();
        String contextExtras = extras.getString("extras");
        TransportContext context = new TransportContext(extras.getString("backendName"),
                contextExtras == null ? null : Base64.decode(contextExtras, 0), PriorityMapping.toPriority(extras.getInt("priority")));
        uploadRunner.executor.execute(new PageTask(uploadRunner, context, extras.getInt("attemptNumber"), new RequestTask(this, 4, params)));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
