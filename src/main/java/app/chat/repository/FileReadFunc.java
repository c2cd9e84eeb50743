/*
 * Rx step that starts an image upload for a stored file path. It returns the upload's observable
 * response so the chain can continue with the uploaded content.
 */
package app.chat.repository;

import java.io.File;

import im.message.api.ImageUploadHelper;
import m.a.x.f.message.UrlContent;
import app.net.rx.model.RxResponse;
import rx.functions.Func1;
import rx.Observable;

/**
 * 文件上传处理
 */
public class FileReadFunc implements Func1<Boolean, Observable<RxResponse<UrlContent>>> {
    public final ChatRepository manager;
    /**
     * 文件路径
     */
    public final String path;

    public FileReadFunc(ChatRepository manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    /**
     * 文件上传
     */
    @Override
    public Observable<RxResponse<UrlContent>> call(Boolean value) {
        // The incoming Boolean is not checked. The upload starts for whatever path was captured,
        // so any gating has to happen before this step.
        return ImageUploadHelper.uploadImage(new File(path));
    }
}
