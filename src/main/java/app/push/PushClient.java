/*
 * Bundles the parts that handle an incoming push (parser, image loader, notification factory,
 * executor, message handler and listener) and routes each push JSON to the handler. The Builder
 * collects the optional parts. The private constructor replaces a missing parser, image loader,
 * notification factory or executor with its default, and builds the default factory from the
 * context and the already-resolved image loader. dispatch hands the client and the JSON to the
 * MessageHandler, and moves the work onto the executor only when it is called on the main thread.
 */
package app.push;

import android.content.Context;

import app.push.executor.DefaultExecutor;
import app.push.executor.Executor;
import app.push.handler.MessageHandler;
import app.push.image.DefaultImageLoader;
import app.push.image.ImageLoader;
import app.push.message.CustomMessage;
import app.push.message.NotificationMessage;
import app.push.notification.DefaultNotificationFactory;
import app.push.notification.NotificationFactory;
import app.push.parser.DefaultMessageParser;
import app.push.parser.MessageParser;
import app.push.util.ThreadUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

/**
 * 推送客户端
 */
public final class PushClient {

    private final Context context;
    private final boolean debug;
    /**
     * The listener from setListener, stored under the name config; it is null when none was set.
     */
    private final MessageListener config;
    private final MessageParser parser;
    private final ImageLoader imageLoader;
    private final NotificationFactory notificationFactory;
    private final Executor executor;
    private final MessageHandler messageHandler;

    private PushClient(@NonNull final Builder builder) {
        debug = builder.debug;
        context = builder.context;
        config = builder.listener;
        parser = (builder.parser == null) ? new DefaultMessageParser() : builder.parser;
        imageLoader = (builder.peekImageLoader() == null) ? new DefaultImageLoader() : builder.peekImageLoader();
        // Resolved after imageLoader, so a default factory gets the same loader that
        // getImageLoader returns; a custom factory is used as given.
        notificationFactory = (builder.notificationFactory == null) ? new DefaultNotificationFactory(context, imageLoader) : builder.notificationFactory;
        executor = (builder.peekExecutor() == null) ? new DefaultExecutor() : builder.peekExecutor();
        // Never null: the Builder creates a MessageHandler in its constructor and has no setter
        // that replaces it.
        messageHandler = builder.peekMessageHandler();
    }

    public boolean isDebug() {
        return debug;
    }

    @NonNull
    public MessageParser getParser() {
        return parser;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @NonNull
    public Executor getExecutor() {
        return executor;
    }

    @Nullable
    public MessageListener getConfig() {
        return config;
    }

    @NonNull
    public NotificationFactory getNotificationFactory() {
        return notificationFactory;
    }

    /**
     * 解析推送消息
     */
    public void dispatch(@Nullable final JSONObject json) {
        if (json == null) {
            return;
        }
        // Called from the main thread, the handler is submitted to the executor, whose contract is
        // to run tasks on a worker thread. Called from any other thread, it runs synchronously on
        // the caller's thread.
        if (ThreadUtils.isMainThread()) {
            getExecutor().submit(() -> messageHandler.handle(this, json));
        } else {
            messageHandler.handle(this, json);
        }
    }


    /**
     * 创建 {@link PushClient} 的构建器
     */
    public static final class Builder {
        @Nullable private Context context;
        @Nullable private MessageListener listener;
        @Nullable private Executor executor;
        @Nullable private MessageParser parser;
        private boolean debug;
        private ImageLoader imageLoader;
        private MessageHandler messageHandler;
        private NotificationFactory notificationFactory;

        /**
         * Only the context is required here; every other part is optional and falls back to a
         * default in the PushClient constructor.
         */
        public Builder(@NonNull final Context context) {
            messageHandler = new MessageHandler();
            this.context = context;
        }

        ImageLoader peekImageLoader() {
            return imageLoader;
        }

        Executor peekExecutor() {
            return executor;
        }

        MessageHandler peekMessageHandler() {
            return messageHandler;
        }

        public Builder setListener(MessageListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setParser(MessageParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setNotificationFactory(NotificationFactory notificationFactory) {
            this.notificationFactory = notificationFactory;
            return this;
        }

        /**
         * 创建推送客户端
         */
        public PushClient build() {
            // Each call copies the builder's current values into a new client, so setters called
            // later do not affect clients already built.
            return new PushClient(this);
        }
    }

    /**
     * 推送消息回调
     */
    public interface MessageListener {
        void onNotificationMessage(@NonNull final NotificationMessage message);

        @VisibleForTesting
        void onCustomMessage(@NonNull final CustomMessage message);
    }
}
