/*
 * Background listener that reports the monitor's buffered traces and then empties the buffer;
 * returning to the foreground does nothing.
 */
package network.quality;

import app.lifecycle2.ForegroundListener;

/**
 * 在回调时刷新上报事件.
 */
public class ReportTask implements ForegroundListener {
	public final NetworkQualityMonitor monitor;

	public ReportTask(NetworkQualityMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onForeground() {}

	/**
	 * 刷新上报的缓存,同时清空缓存.
	 */
	@Override
	public void onBackground() {
		// The flush runs before the clear, so buffered records are reported before they are
		// discarded.
		monitor.flush();
		monitor.clear();
	}
}
