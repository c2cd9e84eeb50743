/*
 * Uploads a file through RxNet.fetchWithProgress, and configuration decides the endpoint. When
 * ServiceInfoManager has a URL for the media upload key, the media request is used, optionally
 * tagged with a media type. Otherwise the call falls back to the deprecated image upload request.
 * Both paths parse a LinkContent response and pass null as the third argument.
 */
package im.message.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

import app.net.rx.RxNet;
import app.net.rx.model.RxResponse;
import app.network.request.ApiRequest;
import app.network.request.FileUploadParams;
import app.serviceinfo.ServiceInfoManager;

import m.a.x.f.message.LinkContent;

public class MediaUploader {

    @Deprecated
    public static Observable<RxResponse<LinkContent>> uploadLegacyImage(@NonNull File file) {
        return RxNet.fetchWithProgress(new ImageUploadRequest(file), LinkContent.class, null);
    }

    public static Observable<RxResponse<LinkContent>> uploadMedia(@NonNull File file, @Nullable String mediaType) {
        String key = ServiceInfoManager.getInstance().getUrl(MessageUrls.mediaUploadKey);
        // The looked-up URL is used only for this test: a null or empty value selects the legacy
        // image path.
        if (TextUtils.isEmpty(key)) {
            return uploadLegacyImage(file);
        }
        return RxNet.fetchWithProgress(MediaUploadRequest.create(file, mediaType), LinkContent.class, null);
    }

    @ApiRequest(urlKey = MessageUrls.imageUploadKey)
    private static class ImageUploadRequest extends FileUploadParams {
        public ImageUploadRequest(@NonNull File file) {
            super(file);
        }
    }

    @ApiRequest(urlKey = MessageUrls.mediaUploadKey)
    private static class MediaUploadRequest extends FileUploadParams {
        public MediaUploadRequest(@NonNull File file, @Nullable Map<String, String> params) {
            super(file, params);
        }

        public static MediaUploadRequest create(@NonNull File file, @Nullable String mediaType) {
            MediaUploadRequest request = null;
            // A null or empty mediaType sends no extra params. Otherwise one entry is added under
            // "sufix"; for example, "mp4" gives {sufix=mp4}.
            if (TextUtils.isEmpty(mediaType)) {
                request = new MediaUploadRequest(file, null);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("sufix", mediaType);
                request = new MediaUploadRequest(file, params);
            }
            return request;
        }
    }

}
