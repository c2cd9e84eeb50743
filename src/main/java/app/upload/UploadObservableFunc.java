/*
 * Builds a POST ReqUploadParam for a request, reading request.url as the local file path and
 * taking the target address from the IMAGE_UPLOAD service entry. It returns the Observable that
 * y.a gives for the stored s and that param.
 */
package app.upload;

import com.quavatro.ingkee.network.http.responser.RspUpLoad;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import d.w.b.d.g.s;
import d.w.b.d.g.y;

import java.io.File;

import rx.functions.Func1;
import rx.Observable;

import app.serviceinfo.ServiceInfoManager;

public class UploadObservableFunc implements Func1<UploadRequest, Observable<RspUpLoad>> {

    public final s uploader;

    public UploadObservableFunc(s uploader) {
        this.uploader = uploader;
    }

    @Override
    public Observable<RspUpLoad> call(UploadRequest request) {
        String sourcePath = request.url;
        String url = ServiceInfoManager.getInstance().getUrl("IMAGE_UPLOAD");
        ReqUploadParam param = new ReqUploadParam(url, new File(sourcePath));
        param.method = "POST";
        return y.a(uploader, param);
    }
}
