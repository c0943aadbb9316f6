/*
 * Pairs a parallelism count with an executor for use as a map or set key; two keys are equal when
 * their counts match and their executors are equal or both null.
 */
package app.lifecycle;

import java.util.Arrays;
import java.util.concurrent.Executor;

import java.util.Objects;

public final class ExecutorKey {
	public final int parallelism;
	public final Executor executor;

	public ExecutorKey(final int parallelism, final Executor executor) {
		this.parallelism = parallelism;
		this.executor = executor;
	}

	@Override
	public final boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof ExecutorKey)) return false;
		final var that = (ExecutorKey) o;
		return this.parallelism == that.parallelism
			&& Objects.equals(this.executor, that.executor)
		;
	}

	@Override
	public final int hashCode() {
		// Hashes both fields so that keys which are equal also get equal hashes.
		return Arrays.hashCode(new Object[]{Integer.valueOf(parallelism), executor});
	}
}
