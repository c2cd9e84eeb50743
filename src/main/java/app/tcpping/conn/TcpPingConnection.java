/*
 * Runs TCP pings over one TcpPingChannel. ping builds a zero-filled PING frame, stores the
 * callback, start time and packet size under the frame's sequence number, writes the frame and
 * arms a timeout. The first of three events, a matching reply in handleResponse, a failed write in
 * PingSendCallback or the timeout, removes that sequence's entries and reports through the
 * callback. The four maps share that key and are filled and emptied together. ping relies on
 * connect, which creates the channel's request encoder, and close drops every pending ping.
 */
package app.tcpping.conn;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import org.json.JSONObject;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.atom.AtomManager;
import app.tcpping.config.TcpPingConfig;
import app.tcpping.conn.channel.ConnectCallback;
import app.tcpping.conn.channel.TcpPingChannel;
import app.tcpping.conn.report.PingCallback;
import app.tcpping.conn.report.PingReport;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.sdk.tcpping.conn.packet.spec.MessageType;
import app.tcpping.listener.MessageListener;
import app.tcpping.uint.UInt32;
import app.tcpping.util.TcpPingUtils;
import app.crypto.RsaManager;
import m.a.g.c.c.h.retry.DelayedRunner;
import net.solvonix.cost.TcpCostRecorder;
import net.solvonix.log.TcpPingLogger;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

public class TcpPingConnection{
	public static final String TAG="TcpPingConnection";

	@NonNull
	public final TcpPingConfig config;
	@NonNull
	public final TcpPingChannel channel;

	public TcpPingConnection(@NonNull Context context,@NonNull String host, int port, long sessionId, long timeoutSeconds){
		// Seconds become milliseconds and are then narrowed to int: 10 seconds gives 10000, used
		// for the connect, read and write timeouts alike.
		long timeoutMillis=(long)timeoutSeconds*1000L;
		int timeout=(int)timeoutMillis;

		this.config=new TcpPingConfig();
		this.config.sessionId=UInt32.of(sessionId);
		this.config.rsaManager=new RsaManager(context);
		this.config.connectTimeout=timeout;
		this.config.readTimeout=timeout;
		this.config.writeTimeout=timeout;
		this.config.host=host;
		this.config.port=port;
		this.config.configSupplier=() -> new JSONObject(AtomManager.getInstance().getDeviceInfo().getBaseParams());
		this.config.logger=this.logger;

		this.channel=new TcpPingChannel(this.config);
		// Every message from the channel now reaches responseHandler, which passes only PING
		// replies on to handleResponse.
		this.channel.addResponseListener(this.responseHandler);
		this.reportBuilder.bind(this.channel);
	}


    @NonNull
	public final TcpPingLogger logger=new TcpPingLogger();
    @NonNull
    public final TcpCostRecorder reportBuilder =new TcpCostRecorder();

	/**
	 * Per-ping state keyed by frame sequence number; entries exist only while a ping sent with a
	 * callback is outstanding.
	 */
	public final ConcurrentHashMap<Integer, PingCallback> callbacks=new ConcurrentHashMap<>();
	public final ConcurrentHashMap<Integer, Long> startTimes=new ConcurrentHashMap<>();
	public final ConcurrentHashMap<Integer, Long> packetSizes=new ConcurrentHashMap<>();
	public final ConcurrentHashMap<Integer, DelayedRunner> timeoutTasks=new ConcurrentHashMap<>();

	public static TcpPingLogger getLogger(TcpPingConnection connection){
		return connection.logger;
	}

	public static ConcurrentHashMap<Integer, PingCallback> getCallbacks(TcpPingConnection connection){
		return connection.callbacks;
	}

	public static ConcurrentHashMap<Integer, Long> getStartTimes(TcpPingConnection connection){
		return connection.startTimes;
	}

	public static ConcurrentHashMap<Integer, Long> getPacketSizes(TcpPingConnection connection){
		return connection.packetSizes;
	}

	public static ConcurrentHashMap<Integer, DelayedRunner> getTimeoutTasks(TcpPingConnection connection){
		return connection.timeoutTasks;
	}

	public static TcpCostRecorder getReportBuilder(TcpPingConnection connection){
		return connection.reportBuilder;
	}

	@NonNull
	public final MessageListener responseHandler=new MessageListener(){
		@Override
		public void onMessage(@Nullable TcpPingMessage message){
			if(message!=null&& MessageType.PING.equals(message.type)) {
				TcpPingConnection.this.handleResponse(message);
			}
		}
	};
	private void handleResponse(@NonNull TcpPingMessage response){
		this.logger.info(TAG,"tcp ping response ----> seq="+response.sequence);

        UInt16 seqValue=response.sequence;
        // A null sequence cannot be matched to any ping, so the reply is dropped.
        if(seqValue==null){
            return;
        }
        int seq=seqValue.intValue();

        PingCallback callback;
        Long startTime;
        Long packetSize;
        DelayedRunner timeoutTask;
        // The timeout task removes the same keys under the same lock, so the two cannot
        // interleave; whichever removes the callback first reports, and the other sees null.
        synchronized(this.lock){
            callback=this.callbacks.remove(Integer.valueOf(seq));
            startTime=this.startTimes.remove(Integer.valueOf(seq));
            packetSize=this.packetSizes.remove(Integer.valueOf(seq));
            timeoutTask=this.timeoutTasks.remove(Integer.valueOf(seq));
        }
        // Cancelling keeps the timeout from firing for a ping that already has its reply.
        if(timeoutTask !=null){
            timeoutTask.cancel();
        }
        // A missing callback means the ping had none, already timed out or failed to write, or was
        // cleared by close, so nothing is reported.
        if(callback !=null&&startTime!=null&&packetSize!=null){
            // cost runs from when ping stored the start time, before the write; stored at 1000
            // with a reply at 1042 gives 42.
            long cost=TcpPingUtils.now()-startTime;
            PingReport report=new PingReport();
            report.data= this.reportBuilder.newCostSample(packetSize, cost);
            if(TcpPingUtils.isSuccess(response)){
                report.success=true;
                report.errorCode=0;
                report.errorMessage="";
                callback.onSuccess(report);
            }else{
                int code= response.errorCode.intValue();
                String message= response.errorMessage;
                report.success=false;
                report.errorCode=code;
                report.errorMessage="failed from server: "+message;
                callback.onFailure(code,message,null,report);
            }
        }
    }


	public final Object lock=new Object();


    public void connect(long session,@NonNull ConnectCallback callback){
	    this.channel.connect(session,callback);
    }

	public void close(){
        this.reportBuilder.release();
	    this.channel.close();

	    this.channel.removeResponseListener(this.responseHandler);

        // Pending pings are dropped without notifying their callbacks; cancelling each timeout
        // task keeps them from reporting later.
        this.callbacks.clear();
	    this.startTimes.clear();
	    this.packetSizes.clear();
	    for(DelayedRunner task:this.timeoutTasks.values()){
	        task.cancel();
	    }
	    this.timeoutTasks.clear();
    }

	public void ping(long packetSize, long timeoutSeconds,@Nullable final PingCallback callback){
		String host=this.config.host;
		int port=this.config.port;
		this.logger.info(TAG,String.format(Locale.ENGLISH,"tcp ping start ----> %s(:%d), package size = %d",host,Integer.valueOf(port),Long.valueOf(packetSize)));

		TcpPingChannel pingChannel=this.channel;
		UInt16 type= MessageType.PING;

		final TcpPingMessage request=pingChannel.buildRequest(type,null);
		// packetSize is narrowed to int, and a negative size gives an empty body, so bodyLength
		// always matches the real byte count.
		request.body=this.newPayload((int)packetSize);
		request.bodyLength= UInt16.of(request.body.length);

		// The sequence number set by buildRequest is the key that ties the reply, a write failure
		// and the timeout back to this call.
		final int seq= request.sequence.intValue();
		DelayedRunner timeoutTask=null;
		// State is stored before writeFrame, so a failure reported during the write call, or a
		// fast reply, still finds the entries.
		if(callback!=null){
			timeoutTask=new DelayedRunner(this.config.getExecutor(),timeoutSeconds,TimeUnit.SECONDS);
			this.callbacks.put(Integer.valueOf(seq),callback);
			this.startTimes.put(Integer.valueOf(seq),Long.valueOf(TcpPingUtils.now()));
			this.packetSizes.put(Integer.valueOf(seq),Long.valueOf(packetSize));
			this.timeoutTasks.put(Integer.valueOf(seq),timeoutTask);
		}

		// Set by PingSendCallback on a successful write; the timeout message uses it to tell an
		// unsent frame from a lost reply.
		final AtomicBoolean sent=new AtomicBoolean(false);
		this.channel.writeFrame(request,new PingSendCallback(this,host,port,packetSize,callback,seq,sent));

		// Without a callback there is no timeout and no report; the frame is only written.
		if(timeoutTask==null){
			return;
		}
		timeoutTask.schedule(new Runnable(){
			@Override
			public void run(){
				PingCallback pending;
				synchronized(TcpPingConnection.this.lock){
					pending=TcpPingConnection.this.callbacks.remove(Integer.valueOf(seq));
					TcpPingConnection.this.startTimes.remove(Integer.valueOf(seq));
					TcpPingConnection.this.packetSizes.remove(Integer.valueOf(seq));
					TcpPingConnection.this.timeoutTasks.remove(Integer.valueOf(seq));
				}
				// pending is null when a reply or a write failure already removed the entry, so
				// this path stays silent.
				if(pending==null){
					return;
				}

				PingReport report=new PingReport();
				report.success=false;
				report.errorCode=2005;
				report.errorMessage="whole timeout: outbound success = "+sent.get()+", "+TcpPingConnection.this.getErrorDescription();
				// The cost sample is the whole timeout: 3 seconds gives 3000.
				report.data= TcpPingConnection.this.reportBuilder.newCostSample(packetSize,timeoutSeconds*1000L);
				callback.onFailure(2005,"",null,report);
			}
		});
	}

	@NonNull
    public String getErrorDescription(){
        return "channel error:"+this.channel.getError();
    }

	@NonNull
	private byte[] newPayload(int size){
		// Math.max turns a negative size into an empty array: -5 gives length 0.
		byte[] payload=new byte[Math.max(size,0)];
		int length=payload.length;
		for(int i=0;i<length;i++){
			payload[i]=0;
		}
		return payload;
	}
}
