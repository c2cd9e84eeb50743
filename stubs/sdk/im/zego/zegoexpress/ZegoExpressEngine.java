// Stand-in for the ZEGO Express video SDK (a device and renderer, not rebuilt): only the members the app calls.
// No camera, microphone, network or renderer stands behind it: it keeps the engine's state (created, the room logged
// in, the preview, the stream published, the streams played, the recording) and fires the callbacks the real flow
// would, on the main thread: room CONNECTED on login, publisher / player states, the custom video process handler's
// onStart / onStop as capture starts and stops, the recording's states (the file is written empty).
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordProgress;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

public final class ZegoExpressEngine {
    private static ZegoExpressEngine engine;

    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoEventHandler eventHandler;
    private IZegoCustomVideoProcessHandler processHandler;
    private IZegoDataRecordEventHandler recordHandler;
    private boolean customProcessing;
    private boolean capturing;
    private String room;
    private String publishing;
    private ZegoCanvas preview;
    private ZegoDataRecordConfig recording;
    private boolean microphoneMuted;
    private boolean cameraEnabled = true;
    private boolean frontCamera = true;
    private final Set<String> playing = new LinkedHashSet<>();
    private final Set<String> audioMuted = new LinkedHashSet<>();
    private final Set<String> videoMuted = new LinkedHashSet<>();

    private ZegoExpressEngine(IZegoEventHandler handler) {
        this.eventHandler = handler;
    }

    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler handler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(handler);
        }
        return engine;
    }

    public static synchronized ZegoExpressEngine getEngine() {
        return engine;
    }

    /** Stops capture, publishing and playing, and drops the engine; the callback runs once it is gone. */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngine old;
        synchronized (ZegoExpressEngine.class) {
            old = engine;
            engine = null;
        }
        if (old != null) {
            old.stopPublishingStream();
            old.stopPreview();
            old.playing.clear();
            old.room = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onDestroyCompletion);
        }
    }

    public void setEventHandler(IZegoEventHandler handler) {
        this.eventHandler = handler;
    }

    /**
     * Audio, video, hardware-codec and beautify settings, here and in the next four methods, are
     * ignored in this stub; ZEGO Express applies them to capture and encoding.
     */
    public void setAudioConfig(ZegoAudioConfig config) {
    }

    public void setVideoConfig(ZegoVideoConfig config) {
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public void enableHardwareEncoder(boolean enable) {
    }

    public void setBeautifyOption(ZegoBeautifyOption option) {
    }

    public void enableCustomVideoProcessing(boolean enable, ZegoCustomVideoProcessConfig config) {
        customProcessing = enable;
    }

    public void setCustomVideoProcessHandler(IZegoCustomVideoProcessHandler handler) {
        processHandler = handler;
    }

    /** A processed frame goes on to the encoder; with no encoder here it is dropped. */
    public void sendCustomVideoProcessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond,
                                                    ZegoPublishChannel channel) {
    }

    /**
     * Reports CONNECTED at once with error 0 and no server contact, so a login here never fails;
     * the real engine connects over the network first and can report a failure.
     */
    public void loginRoom(String roomID, ZegoUser user) {
        room = roomID;
        post(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject()));
    }

    public void logoutRoom(String roomID) {
        if (roomID != null && roomID.equals(room)) {
            room = null;
            playing.clear();
            post(h -> h.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED, 0, new JSONObject()));
        }
    }

    /**
     * The canvas is only kept; no camera frames are drawn on it, unlike the real engine, which
     * renders the local preview there.
     */
    public void startPreview(ZegoCanvas canvas) {
        preview = canvas;
        startCapture();
    }

    public void stopPreview() {
        preview = null;
        if (publishing == null) {
            stopCapture();
        }
    }

    public void startPublishingStream(String streamID) {
        publishing = streamID;
        startCapture();
        post(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
    }

    public void stopPublishingStream() {
        String stream = publishing;
        publishing = null;
        if (stream != null) {
            post(h -> h.onPublisherStateUpdate(stream, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
        }
        if (preview == null) {
            stopCapture();
        }
    }

    /**
     * PLAYING is reported at once and the canvas is ignored, so nothing is drawn; the real engine
     * pulls the remote stream and renders it into the canvas.
     */
    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        playing.add(streamID);
        post(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject()));
    }

    public void stopPlayingStream(String streamID) {
        if (playing.remove(streamID)) {
            post(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
        }
    }

    /**
     * The microphone, camera and front-camera flags set here and in the next two methods are only
     * stored and change nothing in this stub; the real engine applies them to capture.
     */
    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public void enableCamera(boolean enable) {
        cameraEnabled = enable;
    }

    public void useFrontCamera(boolean enable) {
        frontCamera = enable;
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
        if (mute) audioMuted.add(streamID); else audioMuted.remove(streamID);
    }

    public void mutePlayStreamVideo(String streamID, boolean mute) {
        if (mute) videoMuted.add(streamID); else videoMuted.remove(streamID);
    }

    public void setDataRecordEventHandler(IZegoDataRecordEventHandler handler) {
        recordHandler = handler;
    }

    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        recording = config;
        postRecord(h -> h.onCapturedDataRecordStateUpdate(ZegoDataRecordState.RECORDING, 0, config, channel));
    }

    /** Ends the recording: its file is written (with no frames, as nothing was captured) and SUCCESS reported. */
    public void stopRecordingCapturedData(ZegoPublishChannel channel) {
        ZegoDataRecordConfig config = recording;
        recording = null;
        if (config == null) {
            return;
        }
        int error = 0;
        try {
            if (config.filePath != null) {
                File file = new File(config.filePath);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            error = 1;
        }
        ZegoDataRecordState state = error == 0 ? ZegoDataRecordState.SUCCESS : ZegoDataRecordState.IDLE;
        int code = error;
        ZegoDataRecordProgress progress = new ZegoDataRecordProgress();
        postRecord(h -> {
            h.onCapturedDataRecordProgressUpdate(progress, config, channel);
            h.onCapturedDataRecordStateUpdate(state, code, config, channel);
        });
    }

    private void startCapture() {
        if (!capturing) {
            capturing = true;
            IZegoCustomVideoProcessHandler handler = processHandler;
            if (customProcessing && handler != null) {
                main.post(() -> handler.onStart(ZegoPublishChannel.MAIN));
            }
        }
    }

    private void stopCapture() {
        if (capturing) {
            capturing = false;
            IZegoCustomVideoProcessHandler handler = processHandler;
            if (customProcessing && handler != null) {
                main.post(() -> handler.onStop(ZegoPublishChannel.MAIN));
            }
        }
    }

    private interface Event<T> {
        void fire(T handler);
    }

    private void post(Event<IZegoEventHandler> event) {
        main.post(() -> {
            IZegoEventHandler h = eventHandler;
            if (h != null) event.fire(h);
        });
    }

    private void postRecord(Event<IZegoDataRecordEventHandler> event) {
        main.post(() -> {
            IZegoDataRecordEventHandler h = recordHandler;
            if (h != null) event.fire(h);
        });
    }
}
