/*
 * Second map stage of UploadManager's chain. It turns a request into a POST ReqUploadParam for the
 * address fixed at construction, reading request.url as the local file path, and logs that path
 * before passing the param on.
 */
package app.upload;

import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.io.File;

import rx.functions.Func1;

import app.log.Logger2;

public class UploadParamFactory implements Func1<UploadRequest, ReqUploadParam> {

    public final UploadManager manager;
    public final String url;

    public UploadParamFactory(UploadManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public ReqUploadParam call(UploadRequest request) {
        String sourcePath = request.url;
        ReqUploadParam param = new ReqUploadParam(url, new File(sourcePath));
        param.method = "POST";
        Logger2.log("jdoe", "上传时" + param.file.getPath(), new Object[0]);
        return param;
    }
}
