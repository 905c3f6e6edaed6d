/*
 * Tracks attempts for one retried operation and computes the wait before the next one. A Builder
 * fixes the maximum tries, the initial delay in seconds and the multiplier. The caller calls
 * increaseTry per attempt, checks shouldRetry, and reads getDelay for the pause.
 */
package via.rider.infra.frontend;

import java.util.concurrent.TimeUnit;

public class RetryPolicy {

	public static final int DISCONNECTED_RETRY_DELAY_FACTOR = 2;

	private static final int INITIAL_DELAY = 4;
	private static final int MAX_RETRIES = 3;
	private static final int RETRY_MULTIPLIER = 1;

	private int mDelay;
	private int mMaxRetries;
	private int mRetryMultiplier;
	private int mTryCount;

	private RetryPolicy() { }

	private RetryPolicy(Builder builder) {
		mMaxRetries = Builder.getMaxRetries(builder);
		mRetryMultiplier = Builder.getRetryMultiplier(builder);
		mDelay = Builder.getInitialDelay(builder);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public long getDelay() {
		// delay × multiplier^(tryCount − 1) seconds, in millis. Defaults 4 and 1 give 4000 for any
		// count. With multiplier 2, count 3 gives 4 × 4 = 16000, and count 0 gives 4 × 0.5 = 2000.
		return TimeUnit.SECONDS.toMillis(((long)(mDelay * Math.pow(mRetryMultiplier, mTryCount - 1))));
	}

	public int getTryCount() {
		return mTryCount;
	}

	public void increaseTry() {
		mTryCount++;
	}

	public boolean shouldRetry() {
		// With the default maximum of 3, this is true for try counts 0, 1 and 2.
		return mTryCount < mMaxRetries;
	}

	public static final class Builder {
		private int mMaxRetries = MAX_RETRIES;
		private int mRetryMultiplier = RETRY_MULTIPLIER;
		private int mInitialDelay = INITIAL_DELAY;

		private Builder() {}

		static int getInitialDelay(Builder builder) {
			return builder.mInitialDelay;
		}

		static int getMaxRetries(Builder builder) {
			return builder.mMaxRetries;
		}

		static int getRetryMultiplier(Builder builder) {
			return builder.mRetryMultiplier;
		}

		/**
		 * The new policy copies the builder's current values, so later builder calls do not change
		 * it, and its try count starts at 0.
		 */
		public RetryPolicy build() {
			return new RetryPolicy(this);
		}

		public Builder withInitialDelay(int initialDelay) {
			mInitialDelay = initialDelay;
			return this;
		}

		public Builder withMaxRetries(int maxRetries) {
			mMaxRetries = maxRetries;
			return this;
		}

		public Builder withRetryMultiplier(int retryMultiplier) {
			mRetryMultiplier = retryMultiplier;
			return this;
		}
	}
}
