/*
 * Outcome of one ping: a success flag, an error code and message, and a PingData cost record.
 * Fields that are never set leave a failed-looking report with code -1 and an empty message.
 */
package app.tcpping.conn.report;

import androidx.annotation.NonNull;

import app.radar.util.ModelAnnotation;

import com.google.gson.annotations.SerializedName;

public class PingReport{

	public boolean success;

	public int errorCode=-1;

	public String errorMessage="";

	@ModelAnnotation
	public static class PingData{
		@SerializedName("tcp_connect_cost")
		public long tcpConnectCost=0L;
		@SerializedName("tcp_handshake_cost")
		public long tcpHandshakeCost=0L;
		@SerializedName("tcp_login_cost")
		public long tcpLoginCost=0L;
		@SerializedName("tcp_request_cost")
		public long tcpRequestCost=0L;
		@SerializedName("packet_size")
		public long packetSize=0L;

		@NonNull
		@Override
		public String toString(){
			return "PingData{"+
					"tcpConnectCost="+this.tcpConnectCost+
					", tcpHandshakeCost="+this.tcpHandshakeCost+
					", tcpLoginCost="+this.tcpLoginCost+
					", tcpRequestCost="+this.tcpRequestCost+
					", packetSize="+this.packetSize+
					'}';
		}
	}

	@NonNull
	public PingData data=new PingData();

	@NonNull
	@Override
	public String toString(){
		return "PingReport{"+
				"isSuccess="+this.success+
				", errorCode="+this.errorCode+
				", errorMsg='"+this.errorMessage+'\''+
				", data="+this.data+
				'}';
	}
}
