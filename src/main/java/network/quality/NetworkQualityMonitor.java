/*
 * Buffers RequestTrace records in a shared list and reports them as one NetworkReport event
 * through TrackerManager. A report goes out when 30 records accumulate, or when the app moves to
 * the background through the ReportTask that start() registers. The report carries the time the
 * first buffered record arrived, the JSON of the buffered list and the time of the flush. flush
 * must run before clear, or the buffered records are lost unreported.
 */
package network.quality;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import app.json.JsonUtil;
import app.lifecycle2.ForegroundMonitor;
import app.log.Logger2;
import app.tracker.TrackerManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于监测接口请求质量的组件
 *
 */
public class NetworkQualityMonitor {
	/**
	 * This is the shared instance, but the constructor is public, so other monitors with their own
	 * buffers can still be created.
	 */
	public final static NetworkQualityMonitor INSTANCE = new NetworkQualityMonitor();
	public final static int MAX_RECORDS = 30;

	/**
	 * This flag makes start() register its background listener at most once.
	 */
	public final AtomicBoolean started = new AtomicBoolean(false);
	public final CopyOnWriteArrayList<RequestTrace> records = new CopyOnWriteArrayList<>();
	/**
	 * A single report object is reused, and each flush overwrites its fields.
	 */
	public final NetworkReport report;

	public NetworkQualityMonitor() {
		this.report = new NetworkReport();
	}

	/**
	 * 获得单例对象.
	 */
	public static NetworkQualityMonitor getInstance() {
		return INSTANCE;
	}

	/**
	 * 添加一条记录.
	 */
	public synchronized void addRecord(RequestTrace trace) {
		records.add(trace);
		// The first record after the list is emptied stamps the batch start time.
		if (records.size() <= 1) {
			report.start_time = String.valueOf(System.currentTimeMillis());
		}
		// The 30th record triggers flush then clear, so after addRecord returns the list holds at
		// most 29 records.
		if (records.size() >= MAX_RECORDS) {
			flush();
			clear();
		}
	}

	/**
	 * This returns the live list, not a copy, so callers see and can change the buffered records.
	 */
	public CopyOnWriteArrayList<RequestTrace> getRecords() {
		return records;
	}

	/**
	 * 触发上报流程
	 */
	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public synchronized void flush() {
		CopyOnWriteArrayList<RequestTrace> tempList = getRecords();

		if (tempList != null) {
			int size = tempList.size();
			// An empty buffer sends nothing and leaves the report untouched.
			if (size > 0) {
				// This covers records added without going through addRecord, which leaves
				// start_time empty.
				if (TextUtils.isEmpty(report.start_time))
					report.start_time = String.valueOf(System.currentTimeMillis());
				report.net_infos = JsonUtil.toJson(tempList);
				report.end_time = String.valueOf(System.currentTimeMillis());
				// A missing tracker config is only logged; the event is still passed to
				// trackEvent.
				if (TrackerManager.getInstance().getConfig() == null) {
					Logger2.info("NetworkQuality", "Please init Trackers first!!!");
				}

				TrackerManager.getInstance().trackEvent(report,
					"moni_network",
					"quality");
				Logger2.verbose("NetworkQuality", "report network log, "
					+ "count = " + size);
			}
		}
	}

	/**
	 * 启动诊断
	 */
	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public void start() {
		// compareAndSet lets only the first caller register, even when threads race.
		if (started.compareAndSet(false, true)) {
			ForegroundMonitor.getInstance().addListener(new ReportTask(this));
		}
	}

	/**
	 * 清空记录
	 */
	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public synchronized void clear() {
		// Report fields are not reset here; the next addRecord restamps start_time.
		records.clear();
	}
}
