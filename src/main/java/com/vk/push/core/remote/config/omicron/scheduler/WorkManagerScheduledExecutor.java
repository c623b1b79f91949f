/*
 * Runs a task as unique periodic background work named push_sdk_omicron_update_work through a
 * WorkManager implementation. isActive blocks on the work's info and reports whether the first
 * entry's state is in validStates. schedule first hands a b_2 for that name to the manager when
 * isActive is true. It then stores the task in a static field, clamps the interval, attaches
 * constraints and enqueues the request. PeriodicWorker copies that static task when it is
 * constructed, so schedule must run earlier in the same process or the worker has no task.
 */
package com.vk.push.core.remote.config.omicron.scheduler;

import A0.G_2;

import D2.c_2;
import D2.e_2;
import D2.h_2;
import D2.n_2;
import D2.o_2;
import D2.p_2;
import D2.q_2;
import D2.w_2;
import D2.x_2;
import D2.y_2;
import D2.z_2;

import E2.f;
import E2.l_2;

import F1.a_2;

import M2.j_2;

import N2.b_2;
import N2.i_2;

import O2.k;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class WorkManagerScheduledExecutor implements ScheduledExecutor {

    public static final int[] validStates = new int[]{
        1,
        2,
        4,
    };

    public final y_2 workManager;
    /**
     * Static and overwritten by each schedule call, so every worker created afterwards uses the
     * latest task.
     */
    public static ScheduledExecutor.ScheduledTask currentTask;

    public WorkManagerScheduledExecutor(y_2 workManager) {
        this.workManager = workManager;
    }

    @Override
    public boolean isActive() {
        boolean isWorkValid = false;
        l_2 workManagerImpl = (l_2) workManager;
        // The runnable fills its own field b with a future that the manager's executor completes.
        a_2 workInfoRunnable = new a_2(workManagerImpl);
        ((i_2) workManagerImpl.d.a).execute(workInfoRunnable);
        O2.i_2 workInfosFuture = (k) workInfoRunnable.b;
        try {
            // get blocks until the executor finishes; a null or empty list leaves the result
            // false.
            List workInfoList = (List) workInfosFuture.get();
            if (workInfoList != null && !workInfoList.isEmpty()) {
                // Only the first WorkInfo is checked, so additional entries under the name are
                // ignored.
                x_2 workInfo = (x_2) workInfoList.get(0);
                int i = workInfo.b;
                int length = validStates.length;
                int i2 = 0;
                while (true) {
                    if (i2 >= length) {
                        break;
                    }
                    int validState = validStates[i2];
                    if (validState == 0) throw null;
                    if (validState == i) {
                        isWorkValid = true;
                        break;
                    }
                    i2++;
                }
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return isWorkValid;
    }

    @Override
    public void schedule(ScheduledExecutor.ScheduledTask task, int interval, TimeUnit timeUnit) {
        if (isActive()) {
            l_2 workManagerImpl = (l_2) workManager;
            workManagerImpl.d.d(new b_2(workManagerImpl, "push_sdk_omicron_update_work", true));
        }

        currentTask = task;

        // The interval is converted using the passed unit.
        z_2 workBuilder = new q_2(1, PeriodicWorker.class);
        j_2 applyInterval = (j_2) workBuilder.b;
        // Example: 1 minute gives 60000 ms, raised to 900000; with 1 hour, min becomes 3600000.
        long intervalMs = timeUnit.toMillis(interval);
        applyInterval.getClass();
        String tag = j_2.s;

        long min = 900_000;
        if (intervalMs < 900_000) {
            p_2.f().i(tag, "Interval duration lesser than minimum allowed value; Changed to " + min);
            intervalMs = 900_000;
        }
        if (intervalMs < 900_000) {
            p_2.f().i(tag, "Interval duration lesser than minimum allowed value; Changed to " + min);
        } else {
            min = intervalMs;
        }
        // After the 900000 floor this branch and the next are never taken, so flex always equals
        // the interval; 3600000 ms yields h = i = 3600000.
        if (intervalMs < 300_000) {
            p_2.f().i(tag, "Flex duration lesser than minimum allowed value; Changed to " + 300_000);
            intervalMs = 300_000;
        }
        if (intervalMs > min) {
            p_2.f().i(tag, G_2.m("Flex duration greater than interval duration; Changed to ", min));
            intervalMs = min;
        }
        applyInterval.h = min;
        applyInterval.i = intervalMs;

        e_2 networkConstraints = new e_2();

        c_2 constraintsBuilder = new c_2(0);
        constraintsBuilder.a = 1;
        constraintsBuilder.f = -1;
        constraintsBuilder.g = -1;
        HashSet newHashSet = new HashSet();
        constraintsBuilder.b = false;
        constraintsBuilder.c = false;
        // Overwrites the 1 set above, so the constraints end with a = 2.
        constraintsBuilder.a = 2;
        constraintsBuilder.d = false;
        constraintsBuilder.e = false;
        constraintsBuilder.h = networkConstraints;
        constraintsBuilder.f = -1;
        constraintsBuilder.g = -1;

        applyInterval.j = constraintsBuilder;
        w_2 workRequest = (w_2) workBuilder.b();
        l_2 workManager = (l_2) this.workManager;

        workManager.getClass();
        // Submits the single request under the unique name with policy value 1 and starts it
        // through t0.
        new f(workManager, "push_sdk_omicron_update_work", 1, Collections.singletonList(workRequest)).t0();
    }

    public static class PeriodicWorker extends Worker {

        public final ScheduledExecutor.ScheduledTask task;

        public PeriodicWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
            this.task = WorkManagerScheduledExecutor.currentTask;
        }

        @Override
        public o_2 doWork() {
            // Example: on run attempt 6, or with no task, the worker returns l_2 without running
            // the task.
            if (getRunAttemptCount() <= 5 && task != null) {
                ScheduledExecutor.TaskResult result = task.execute();
                // Only SUCCESS maps to n_2 carrying h_2.c; every other result gives l_2.
                if (result == ScheduledExecutor.TaskResult.SUCCESS) {
                    return new n_2(h_2.c);
                } else {
                    return new D2.l_2();
                }
            } else {
                return new D2.l_2();
            }
        }
    }
}
