/*
 * Flat string record of one request's stages and metadata. Annotated fields are written under
 * renamed keys, such as "0_total" or "dns_optimize", when serialized through Gson @SerializedName.
 * toString builds an org.json object with the same keys by hand, so an added or renamed field must
 * be changed in both places to keep the two outputs aligned.
 */
package network.quality;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * 一次请求的各个阶段的抓取记录
 *
 */
@ReportModel
public class RequestTrace {
	public String reqTime;
	public String reqScheme;
	public String reqHost;
	public String reqPath;
	public String reqMethod;
	public String reqBody;
	public String respTime;
	public String respSize;
	public String respCode;
	public String cost;
	public String ip;
	public String exid;
	/**
	 * The numeric prefixes are part of the key strings and must match the keys written in
	 * toString.
	 */
	@SerializedName("0_total")
	public String total;
	@SerializedName("1_task")
	public String task;
	@SerializedName("2_dns")
	public String dns;
	@SerializedName("3_connect")
	public String connect;
	@SerializedName("4_block")
	public String block;
	@SerializedName("5_req")
	public String req;
	public String secureConnect;
	public String totalBytesSent;
	public String totalBytesReceived;
	//链接是否重用
	public String conReused="1";
	public String fetchStart;
	public String reqStart;
	public String reqCost;
	public String resCost;
	public String ucost;
	public String netProtocolName;
	@SerializedName("TLSProtocolVersion")
	public String tlsProtocolVersion;
	@SerializedName("dns_optimize")
	public String ixveRo ="-1";
	@SerializedName("net_status")
	public String netStatus = "";
	@SerializedName("net_score")
	public String delayScore = "";
	@SerializedName("stability_score")
	public String stabilityScore = "";
	@SerializedName("wait_score")
	public String waitScore = "";
	/**
	 * Proxy and certificate fields default to empty strings, so toString always emits their keys.
	 */
	public String sysProxy ="";
	public String reqProxy="";
	public String peerCertIssuer = "";
	public String peerCertSubject = "";
	
	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			// JSONObject.put with a null value leaves the key out, so fields never assigned are
			// absent, while fields with "" defaults appear as empty strings.
			jsonObject.put("reqTime",reqTime);
			jsonObject.put("reqScheme",reqScheme);
			jsonObject.put("reqHost",reqHost);
			jsonObject.put("reqPath",reqPath);
			jsonObject.put("reqMethod",reqMethod);
			jsonObject.put("reqBody",reqBody);
			jsonObject.put("respTime",respTime);
			jsonObject.put("respSize",respSize);
			jsonObject.put("respCode",respCode);
			jsonObject.put("cost",cost);
			jsonObject.put("ip",ip);
			jsonObject.put("exid",exid);
			jsonObject.put("0_total",total);
			jsonObject.put("1_task",task);
			jsonObject.put("2_dns",dns);
			jsonObject.put("3_connect",connect);
			jsonObject.put("4_block",block);
			jsonObject.put("5_req",req);
			jsonObject.put("secureConnect",secureConnect);
			jsonObject.put("totalBytesSent",totalBytesSent);
			jsonObject.put("totalBytesReceived",totalBytesReceived);
			jsonObject.put("conReused",conReused);
			jsonObject.put("fetchStart",fetchStart);
			jsonObject.put("reqStart",reqStart);
			jsonObject.put("reqCost",reqCost);
			jsonObject.put("resCost",resCost);
			jsonObject.put("ucost",ucost);
			jsonObject.put("netProtocolName",netProtocolName);
			jsonObject.put("TLSProtocolVersion",tlsProtocolVersion);
			jsonObject.put("dns_optimize",ixveRo);
			jsonObject.put("net_status",netStatus);
			jsonObject.put("net_score",delayScore);
			jsonObject.put("stability_score",stabilityScore);
			jsonObject.put("wait_score",waitScore);
			jsonObject.put("sysProxy", sysProxy);
			jsonObject.put("reqProxy", reqProxy);
			jsonObject.put("peerCertIssuer", peerCertIssuer);
			jsonObject.put("peerCertSubject", peerCertSubject);
		} catch (Exception e) {
			// On any exception the stack trace is printed, and the fields added so far are still
			// returned.
			e.printStackTrace();
		}
		// The result is compact JSON text with each key set above, not a debug listing of the
		// fields.
		return jsonObject.toString();
	}
}
