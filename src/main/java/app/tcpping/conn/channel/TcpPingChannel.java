/*
 * Owns one Netty connection to the configured host and port, plus the phases that must finish
 * before requests are sent. connect sets the session and request encoder, then the connector opens
 * the socket. Next, ConnectStepListener, LoginPhaseAdapter and ConnectPhaseAdapter run the
 * Handshake and then the Login phase before reporting to the caller. Once connected, writeFrame
 * sends messages and reports each write's outcome through a MsgCallback, while replies reach the
 * listeners on responseListeners. Throwables dispatched to sendListeners are kept in error and
 * used in error messages.
 */
package app.tcpping.conn.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;

import app.tcpping.bootstrap.BootstrapFactory;
import app.tcpping.config.TcpPingConfig;
import app.tcpping.connect.TcpPingConnector;
import app.sdk.tcpping.conn.packet.TcpPingMessage;
import app.tcpping.listener.ConnStateDispatcher;
import app.tcpping.listener.ConnStateListener;
import app.tcpping.listener.LoggingConnStateListener;
import app.tcpping.listener.MessageDispatcher;
import app.tcpping.listener.MessageListener;
import app.tcpping.listener.ThrowableDispatcher;
import app.tcpping.listener.ThrowableListener;
import app.tcpping.message.MessageFactory;
import app.tcpping.message.MsgCallback;
import app.tcpping.uint.UInt32;
import app.tcpping.uint.UInt64;
import app.sdk.tcpping.conn.util.ConnLogger;
import app.tcpping.util.TcpPingUtils;
import app.channel.heartbeat.ChannelHeartbeat;
import tcp.handshake.Handshake;
import tcp.handshake.HandshakeListener;
import tcp.login.Login;
import tcp.login.LoginListener;

import java.util.function.Supplier;

import org.json.JSONObject;

import tech.fenmeria.tcpping.conn.codec.uint.UInt16;

public class TcpPingChannel{

    public final TcpPingConfig config;
    @NonNull
    public final Bootstrap bootstrap;


    public static final String TAG="TcpPingConnectionChannel";

    @NonNull
    public ConnLogger logger;

    public TcpPingChannel(@NonNull TcpPingConfig config){
        this.config=config;

        this.logger= config.logger;
        // config.logger may be null, so this falls back to ConnLogger.DEFAULT and logger is never
        // null.
        this.logger= logger ==null?ConnLogger.DEFAULT: logger;

        this.connectionListeners.addListener(new LoggingConnStateListener(this.logger));
        // setError stores each throwable dispatched through sendListeners, and getError reads it
        // back for error descriptions.
        this.sendListeners.addListener(this::setError);

        // The bootstrap gets the three dispatchers and a supplier that reads loginPhase each time
        // it is called, so it sees whichever Handshake is current, not one fixed at construction.
        this.bootstrap=new BootstrapFactory().create(config, connectionListeners, responseListeners, sendListeners,this.createMetricsSupplier());
        this.connector=new TcpPingConnector(connectionListeners);
    }

    @NonNull
    public final TcpPingConnector connector;

    @Nullable
    public volatile Channel channel;
    @NonNull
    public final ConnStateDispatcher connectionListeners= new ConnStateDispatcher();
    @NonNull
    public final MessageDispatcher responseListeners = new MessageDispatcher();
    @NonNull
    public final ThrowableDispatcher sendListeners = new ThrowableDispatcher();

    /**
     * The field is volatile, so other threads calling isConnected or writeFrame see the newly
     * connected channel.
     */
    public static Channel setChannel(TcpPingChannel channelHandler, Channel channel){
        channelHandler.channel=channel;
        return channel;
    }

    @NonNull
    private Supplier<ChannelHeartbeat> createMetricsSupplier(){
        // Yields null until a Handshake has been started, afterwards the current handshake's
        // result.
        return () -> {
            Handshake handshake= loginPhase;
            return handshake==null?null:handshake.getResult();
        };
    }

    @Nullable
    public volatile UInt64 session;
    @Nullable
    public UInt64 getSession(){
        return this.session;
    }

    public void addConnectionListener(@NonNull ConnStateListener listener){
        this.connectionListeners.addListener(listener);
    }

    public void removeConnectionListener(@NonNull ConnStateListener listener){
        this.connectionListeners.removeListener(listener);
    }

    public boolean isConnected(){
        return isChannelUsable(this.channel);
    }

    @Nullable
    public volatile Throwable error;

    public void addResponseListener(@NonNull MessageListener listener){
        this.responseListeners.addListener(listener);
    }

    public void removeResponseListener(@NonNull MessageListener listener){
        this.responseListeners.removeListener(listener);
    }

    public void addSendListener(@NonNull ThrowableListener listener){
        this.sendListeners.addListener(listener);
    }

    public void removeSendListener(@NonNull ThrowableListener listener){
        this.sendListeners.removeListener(listener);
    }

    @Nullable
    public Throwable getError(){
        return this.error;
    }

    public void setError(Throwable error){
        this.error=error;
    }

    public MessageFactory requestEncoder;
    @Nullable
    public Handshake loginPhase;
    @Nullable
    public Login requestPhase;

    /**
     * These static entry points let the chain listeners start the next phase.
     */
    public static void startRequestPhase(TcpPingChannel channelHandler, LoginListener listener){
        channelHandler.startRequestPhase(listener);
    }

    public static void startLoginPhase(TcpPingChannel channelHandler, long session, HandshakeListener listener){
        channelHandler.startLoginPhase(session, listener);
    }

    private void startLoginPhase(long session,@NonNull HandshakeListener listener){
        // Any previous Handshake is finished before it is replaced, so a repeated connect does not
        // leave two running.
        Handshake handshake= this.loginPhase;
        if(handshake!=null){
            handshake.finish();
        }

        // requestEncoder comes from connect, which runs before this phase.
        handshake=new Handshake(session,this.config,this, this.requestEncoder, connectionListeners, listener);
        this.loginPhase=handshake;
        handshake.start((MsgCallback)null);
    }

    private void startRequestPhase(@NonNull LoginListener listener){
        Login login= this.requestPhase;
        if(login !=null){
            login.finish();
        }

        login=new Login(this.config,this,connectionListeners,listener);
        this.requestPhase=login;
        login.start((MsgCallback)null);
    }

    public void connect(long session,@NonNull ConnectCallback callback){
        // An already usable channel reports success with cost 0 and keeps the existing session and
        // encoder.
        if(isConnected()){
            callback.onSuccess(0L);
            return;
        }

        TcpPingConfig currentConfig=this.config;

        UInt16 protocolVersion=currentConfig.defaultType;
        UInt32 sessionId=currentConfig.sessionId;

        // session and requestEncoder are replaced on each new connect attempt, before the socket
        // is opened.
        this.session=UInt64.of(session);

        this.requestEncoder=new MessageFactory(protocolVersion,sessionId,session);
        this.startConnect(new ConnectStepListener(this,session,callback));
    }

    private void startConnect(@NonNull app.tcpping.connect.ConnectCallback listener){
        TcpPingConfig currentConfig=this.config;

        String host=currentConfig.host;
        int port=currentConfig.port;
        this.connector.connect(this.bootstrap, host, port, listener);
    }


    public void close(){
        // Phases are finished before the connector is cancelled and the channel closed; clearing
        // connectionListeners also removes the logging listener added in the constructor.
        Channel currentChannel=this.channel;

        TcpPingConnector currentConnector=this.connector;
        Handshake handshake= this.loginPhase;
        Login login=this.requestPhase;

        if(login!=null){
            login.finish();
        }
        if(handshake !=null){
            handshake.finish();
        }
        if(currentConnector!=null){
            currentConnector.cancel();
        }

        TcpPingUtils.closeChannel(currentChannel, TAG);
        this.connectionListeners.clear();
    }


    @Nullable
    public Future<Void> sendRequest(@NonNull UInt16 cmd,@NonNull JSONObject body,@NonNull MsgCallback callback){
        TcpPingMessage request=this.requestEncoder.newMessage(cmd,body);
        return this.writeFrame(request,callback);
    }

    @NonNull
    public TcpPingMessage buildRequest(@NonNull UInt16 cmd,@Nullable JSONObject body){
        return this.requestEncoder.newMessage(cmd,body);
    }

    @Nullable
    public Future<Void> writeFrame(@NonNull TcpPingMessage request,@NonNull MsgCallback callback){
        Channel currentChannel =this.channel;
        // These rejections call onFailure synchronously with cost 0 and a null response: code 2002
        // for a null, inactive or closed channel, and 1004 when Netty reports the channel not
        // writable.
        if(!isChannelUsable(currentChannel)){
            callback.onFailure(2002,new Exception("channel is inactive or null"),null,0L);
            return null;
        }

        if(!currentChannel.isWritable()){
            callback.onFailure(1004,new Exception("channel is not writable"),null,0L);
            return null;
        }

        this.trace("send outbound msg: cmd="+request.type+", seq="+request.sequence+", session="+request.sessionId);
        long startTime=TcpPingUtils.now();
        try{
            // The attached listener reports the write result later, when the returned future
            // completes.
            return currentChannel.writeAndFlush(request).addListener(new ChannelSendListener(this,startTime,request,callback));
        }catch(Exception e){
            long cost=TcpPingUtils.now()-startTime;
            this.logger.error(TAG,"send outbound msg fail exception: cmd="+request.type+", seq="+request.sequence+", session="+request.sessionId,e);
            callback.onFailure(-1,e,null,cost);
        }
        return null;
    }

    public void onWriteComplete(long startTime,TcpPingMessage request,MsgCallback callback,ChannelFuture future)throws Exception{
        // cost runs from just before writeAndFlush until completion; started at 500 and done at
        // 512 gives 12.
        long cost=TcpPingUtils.now()-startTime;
        Throwable cause=future.cause();
        // Cancellation is checked first because a cancelled future is also not successful; it and
        // any other failure use code -1 with the future's cause.
        if(future.isCancelled()){
            this.trace("send outbound msg cancelled: cmd="+request.type+", seq="+request.sequence+", session="+request.sessionId);
            callback.onFailure(-1,cause,null,cost);
        }else if(future.isSuccess()){
            this.trace("send outbound msg success: cmd="+request.type+", seq="+request.sequence+", session="+request.sessionId);
            // A successful write passes a null response; any reply arrives later through
            // responseListeners.
            callback.onSuccess(null,cost);
        }else{
            this.trace("send outbound msg failed: cmd="+request.type+", seq="+request.sequence+", session="+request.sessionId);
            callback.onFailure(-1,cause,null,cost);
        }
    }

    // Tracing is disabled; messages are discarded.
    private void trace(@NonNull String message){
    }

    /**
     * Usable means non-null, active and open; isConnected and writeFrame both rely on this test.
     */
    private boolean isChannelUsable(@Nullable Channel channel){
        return channel!=null&&channel.isActive()&&channel.isOpen();
    }
}
