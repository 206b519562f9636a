/*
 * Holds an immutable snapshot of one piece of scheduled work: its id and state, output and
 * progress data, timing values, constraints, retry settings, tags and counters. Every field is
 * public and final and is set once by the constructor. equals, hashCode and toString all cover the
 * same seventeen fields, visiting them in constructor parameter order rather than declaration
 * order. A field added later therefore has to go into the constructor and all three methods, or
 * equal objects could hash differently.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WorkInfoPojo {
    public final BackoffPolicy backoffPolicy;
    public final long backoffDelayDuration;
    public final List<Data> progress;
    public final Constraints constraints;
    public final long flexDuration;
    public final long initialDelay;
    public final long intervalDuration;
    public final long lastEnqueueTime;
    public final long nextScheduleTimeOverride;
    public final Data output;
    public final int periodCount;
    public final int generation;
    public final int runAttemptCount;
    public final int stopReason;
    public final List<String> tags;
    public final String id;
    public final WorkState state;

    /**
     * Stores each argument exactly as given with no checks, so the tags and progress lists stay
     * shared with the caller, and later changes to them show through equals and hashCode.
     */
    public WorkInfoPojo(String id, WorkState state, Data output, long initialDelay, long intervalDuration, long flexDuration, Constraints constraints, int runAttemptCount, BackoffPolicy backoffPolicy, long backoffDelayDuration, long lastEnqueueTime, int periodCount, int generation, long nextScheduleTimeOverride, int stopReason, List<String> tags, List<Data> progress) {
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.constraints = constraints;
        this.flexDuration = flexDuration;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.id = id;
        this.periodCount = periodCount;
        this.output = output;
        this.generation = generation;
        this.progress = progress;
        this.runAttemptCount = runAttemptCount;
        this.state = state;
        this.stopReason = stopReason;
        this.tags = tags;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WorkInfoPojo)) return false;
        WorkInfoPojo w = (WorkInfoPojo) obj;
        // Two snapshots are equal only when all seventeen fields match. Enums and primitives use
        // ==, and id and output go through Intrinsics.areEqual. Constraints, tags and progress
        // call equals on this object's value, so that value must be non-null.
        return Intrinsics.areEqual(this.id, w.id) &&
               this.state == w.state &&
               Intrinsics.areEqual(this.output, w.output) &&
               this.initialDelay == w.initialDelay &&
               this.intervalDuration == w.intervalDuration &&
               this.flexDuration == w.flexDuration &&
               this.constraints.equals(w.constraints) &&
               this.runAttemptCount == w.runAttemptCount &&
               this.backoffPolicy == w.backoffPolicy &&
               this.backoffDelayDuration == w.backoffDelayDuration &&
               this.lastEnqueueTime == w.lastEnqueueTime &&
               this.periodCount == w.periodCount &&
               this.generation == w.generation &&
               this.nextScheduleTimeOverride == w.nextScheduleTimeOverride &&
               this.stopReason == w.stopReason &&
               this.tags.equals(w.tags) &&
               this.progress.equals(w.progress);
    }

    @Override
    public final int hashCode() {
        // Folds the field hashes innermost first, in constructor order, multiplying by 31 at each
        // step. The start is id.hashCode() * 31 + state.hashCode(), that sum times 31 has output's
        // hash added, and so on outward. Every reference field is dereferenced, so a null in any
        // of them throws here.
        return this.progress.hashCode() + (this.tags.hashCode() + (Integer.hashCode(this.stopReason) + (Long.hashCode(this.nextScheduleTimeOverride) + (Integer.hashCode(this.generation) + (Integer.hashCode(this.periodCount) + (Long.hashCode(this.lastEnqueueTime) + (Long.hashCode(this.backoffDelayDuration) + (this.backoffPolicy.hashCode() + (Integer.hashCode(this.runAttemptCount) + (this.constraints.hashCode() + (Long.hashCode(this.flexDuration) + (Long.hashCode(this.intervalDuration) + (Long.hashCode(this.initialDelay) + (this.output.hashCode() + (this.state.hashCode() + this.id.hashCode() * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order as name=value pairs, using the string form of
        // nested objects and lists.
        return "WorkInfoPojo(id=" + this.id + ", state=" + this.state + ", output=" + this.output + ", initialDelay=" + this.initialDelay + ", intervalDuration=" + this.intervalDuration + ", flexDuration=" + this.flexDuration + ", constraints=" + this.constraints + ", runAttemptCount=" + this.runAttemptCount + ", backoffPolicy=" + this.backoffPolicy + ", backoffDelayDuration=" + this.backoffDelayDuration + ", lastEnqueueTime=" + this.lastEnqueueTime + ", periodCount=" + this.periodCount + ", generation=" + this.generation + ", nextScheduleTimeOverride=" + this.nextScheduleTimeOverride + ", stopReason=" + this.stopReason + ", tags=" + this.tags + ", progress=" + this.progress + ")";
    }
}
