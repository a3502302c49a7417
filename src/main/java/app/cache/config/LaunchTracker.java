/*
 * Records launch timing in Prefs. init, called from Prefs.init, fixes the first-launch time once,
 * stamps the current session start and bumps a persisted launch counter. The getters measure
 * elapsed time from these fields, so they give meaningful values only after init has run.
 */
package app.cache.config;

import app.core.base.cache.singleton.SingletonBase;
import app.strings.text.util.decoder.StringDecoder;
import app.strings.text.util.decoder.StringDecoder2;

public class LaunchTracker extends SingletonBase {
	/**
	 * Returns the shared instance held by SingletonBase, cast to this class.
	 */
	public static LaunchTracker getInstance() {
		return (LaunchTracker) SingletonBase.getInstance(LaunchTracker.class);
	}

	public long firstLaunchMillis;
	public long sessionStartMillis;
	public int launchCount;

	public void init() {
		long now = System.currentTimeMillis();
		long timestamp = Prefs.getLong(StringDecoder.decode(new byte[] {  }, 86), 0);
		// A stored 0 means no first launch has been recorded yet, so the current time becomes the
		// first-launch time and is persisted.
		if (0 == timestamp) {
			timestamp = now;
			Prefs.putLong(StringDecoder.decode(new byte[] {  }, 118), timestamp);
		}
		firstLaunchMillis = timestamp;

		timestamp = Prefs.getLong(StringDecoder2.decode(new byte[] {  }, 67), 0);
		// 总是记录当前会话启动时间
		Prefs.putLong(StringDecoder2.decode(new byte[] {  }, 113), now);
		sessionStartMillis = now;
		// The counter is read, incremented and written back: a stored 4 gives launchCount 5. Every
		// init call counts, including repeated Prefs.init calls in one process.
		launchCount = Prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1;
		Prefs.putInt(KEY_LAUNCH_COUNT, launchCount);
	}

	private static final String KEY_LAUNCH_COUNT = "launch_count";

	/** How many times the app has started (Prefs.init) on this device, this start included. */
	public int getLaunchCount() {
		return launchCount;
	}

	public long getElapsedMillis() {
		long now = System.currentTimeMillis();
		// Clamps to 0 when the clock reads earlier than the first launch, for example after the
		// device clock is set back.
		return (now > this.firstLaunchMillis ? (now - this.firstLaunchMillis) : 0L);
	}
	public int getSessionSeconds() {
		long now = System.currentTimeMillis();
		// Integer division truncates, so 2,500 ms of session time gives 2 seconds.
		return ((int) (now > this.sessionStartMillis ? (now - this.sessionStartMillis) / 1000 : 0));
	}
}
