/*
 * Payload of one quality report: start and end times as millisecond strings plus the JSON of the
 * buffered traces, each defaulting to an empty string.
 */
package network.quality;

/**
 * 上报格式
 */
@ReportModel
public class NetworkReport {
	public String start_time = "";
	public String end_time = "";
	public String net_infos = "";
}
