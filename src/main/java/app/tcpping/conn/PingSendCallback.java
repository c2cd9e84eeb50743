/*
 * Receives the outcome of writing one ping frame for TcpPingConnection.ping. A successful write
 * only sets the shared sent flag, which the ping's timeout task later puts into its failure
 * message; the reply itself is handled elsewhere. A failed write removes this sequence number's
 * entries from the connection's four maps and reports the failure at once. When the timeout task
 * later fires, it then finds no callback and stays silent.
 */
package app.tcpping.conn;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.tcpping.conn.report.PingCallback;
import app.tcpping.conn.report.PingReport;
import app.tcpping.message.MsgCallback;

import org.json.JSONObject;

public class PingSendCallback implements MsgCallback{
    public final TcpPingConnection connection;
    public final String host;
    public final int port;
    public final long packetSize;
    public final PingCallback listener;
    public final int seq;
    public final AtomicBoolean sent;
    public PingSendCallback(TcpPingConnection connection, String host, int port, long packetSize, PingCallback listener, int seq, AtomicBoolean sent){
        this.connection = connection;
        this.host = host;
        this.port = port;
        this.packetSize = packetSize;
        this.listener = listener;
        this.seq = seq;
        this.sent = sent;
    }

    @Override
    public void onFailure(int code,@Nullable Throwable cause,@Nullable JSONObject response, long cost){
        TcpPingConnection.getLogger(this.connection).error("TcpPingConnection",String.format(Locale.ENGLISH,"tcp ping failed ----> %s(:%d), package size = %d",this.host,Integer.valueOf(this.port),Long.valueOf(this.packetSize)),cause);
        // With a null listener, ping stored no map entries under seq, so there is nothing to
        // remove or report.
        if(this.listener!=null){
            TcpPingConnection.getCallbacks(this.connection).remove(Integer.valueOf(this.seq));
            TcpPingConnection.getStartTimes(this.connection).remove(Integer.valueOf(this.seq));
            TcpPingConnection.getPacketSizes(this.connection).remove(Integer.valueOf(this.seq));
            TcpPingConnection.getTimeoutTasks(this.connection).remove(Integer.valueOf(this.seq));

            String errorMessage="code: "+code+", cause:"+cause+", "+this.connection.getErrorDescription();
            PingReport report=new PingReport();
            report.success=false;
            report.errorCode=code;
            report.errorMessage=errorMessage;
            // cost is 0 when writeFrame rejected the frame before writing; otherwise it is the
            // time the write itself took, not the time since ping began.
            report.data=TcpPingConnection.getReportBuilder(this.connection).newCostSample(this.packetSize,cost);
            this.listener.onFailure(code,errorMessage,cause,report);
        }
    }

    @Override
    public void onSuccess(@Nullable JSONObject response, long cost){
        this.sent.set(true);
        TcpPingConnection.getLogger(this.connection).info("TcpPingConnection",String.format(Locale.ENGLISH,"tcp ping send outbound success ----> %s(:%d), package size = %d",this.host,Integer.valueOf(this.port),Long.valueOf(this.packetSize)));
    }
}
