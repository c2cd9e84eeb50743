/*
 * Rx subscriber that ignores values and completion and logs any error to the "IKNetwork" tag. The
 * error is wrapped in an InkeSubscriberException whose message is the tag given at construction.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {
    public String tag = "";

    @Override
    public void onCompleted() {}

    public DefaultSubscriber() {
    }

    @Override
    public void onError(Throwable throwable) {
            Log.e("IKNetwork", Log.getStackTraceString(new InkeSubscriberException(tag, throwable)));
    }

    @Override
    public void onNext(T t) {
    }

    public DefaultSubscriber(String request) {
        this.tag = request;
    }

    public static class InkeSubscriberException extends RuntimeException{
        public InkeSubscriberException(String message,Throwable cause){
            super(message,cause);
        }
    }

}
