/*
 * Turns each ping from HostIpCache into a PingReport entry carrying the network scores after that
 * ping, and sends the batch as a ping_result event when a pass completes. onPing feeds the RTT to
 * AppRuntime first, then copies the resulting score snapshot into the entry. onComplete copies the
 * list into a report, tracks it, and clears the list for the next pass.
 */
package ping;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracker.TrackerManager;

import dns.PingListener;

import app.sdk.quality.AppRuntime;
import app.sdk.quality.score.RttScore;
import app.sdk.quality.score.ScoreSnapshot;

import ping.model.PingReport;

public class PingCollector implements PingListener {
    public List<PingReport.PingInfo> infos = new CopyOnWriteArrayList<>();

    @Override
    public void onComplete() {
        PingReport report = new PingReport();
        report.infos.addAll(infos);
        TrackerManager.getInstance().trackEventWithFlag(report,
                "ping_result", "quality", false);
        infos.clear();
    }

    @Override
    public void onPing(String host, String ip, int rtt) {
        PingReport.PingInfo info = new PingReport.PingInfo(host, ip, String.valueOf(rtt));
        if (rtt == -1) {
            //ping失败时按10000ms的时延记录
            AppRuntime.getInstance().record(new RttScore(10000.0));
        } else {
            AppRuntime.getInstance().record(new RttScore(rtt));
        }
        // Read after record, so the snapshot already includes this ping.
        ScoreSnapshot scoreSnapshot = AppRuntime.getInstance().getScoreSnapshot();
        info.netStatus = scoreSnapshot.getNetStatus();
        info.delayScore = String.valueOf(scoreSnapshot.delay);
        info.stabilityScore = String.valueOf(scoreSnapshot.stability);
        info.waitScore = String.valueOf(AppRuntime.getInstance().getWaitScore());
        infos.add(info);
    }
}
