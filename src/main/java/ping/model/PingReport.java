/*
 * Payload for the ping_result event, with one PingInfo per ping and Gson names for the score
 * fields. cost holds the RTT as text, so a failed ping appears as -1. Every field defaults to an
 * empty string, so an unset value is serialised as empty text rather than being omitted as a null.
 */
package ping.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PingReport {

    public List<PingInfo> infos = new ArrayList<>();

    public static class PingInfo {
        public String host = "";
        public String ip = "";
        public String cost = "";
        @SerializedName("net_status")
        public String netStatus = "";
        @SerializedName("net_score")
        public String delayScore = "";
        @SerializedName("stability_score")
        public String stabilityScore = "";
        @SerializedName("wait_score")
        public String waitScore = "";

        public PingInfo(String host, String ip, String cost) {
            this.host = host;
            this.ip = ip;
            this.cost = cost;
        }
    }
}
