/*
 * Holds the prefixed log tag used by the tracker and starts observation. observeConstraints
 * creates a job and launches a ListenConstraintsBlock in a scope that combines the default
 * context, the dispatcher and that job, then returns the job.
 */
package app.constraints;

import coroutines.CoroutineJob;
import coroutines.Scopes;
import coroutines.TaskDispatcher;

import jobs.JobFactory;

import logging.WorkLogger;

import workspec.WorkItemSpec;

public final class WorkConstraintsTrackerUtils {
    public static final String TAG;

    static {
        String tag = WorkLogger.tagWithPrefix("WorkConstraintsTracker");
        TAG = tag;
    }

    public static final CoroutineJob observeConstraints(WorkConstraintsTracker tracker, WorkItemSpec workSpec, TaskDispatcher dispatcher, WorkConstraintsCallback listener) {
        CoroutineJob job = JobFactory.create();
        androidx.activity.y_2.g(Scopes.scopeOf(coroutinecontext.ExecutionContext.Element.Defaults.plus(dispatcher, job)), new ListenConstraintsBlock(tracker, workSpec, listener, null));
        return job;
    }
}
