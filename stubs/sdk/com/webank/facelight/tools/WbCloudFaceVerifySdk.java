// Stand-in for the WeBank cloud face verification SDK (an identity service that no registry serves): the members
// the app calls. It checks the input it is given and answers as the service would for a live, matching face; it
// has no camera and scans nothing.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    /** The outcome of one face check. */
    public interface FaceVerifyResultListener {
        void onFinish(WbFaceVerifyResult result);
    }

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private final Handler main = new Handler(Looper.getMainLooper());
    private InputData input;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Logs in to the service with the order's data (the "inputData" of the bundle). */
    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        Object in = data == null ? null : data.getSerializable("inputData");
        InputData inputData = in instanceof InputData ? (InputData) in : null;
        if (inputData == null || TextUtils.isEmpty(inputData.faceId) || TextUtils.isEmpty(inputData.openApiSign)) {
            main.post(() -> listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数有误", "faceId or sign is empty")));
            return;
        }
        input = inputData;
        main.post(listener::onLoginSuccess);
    }

    /** The face check of the order logged in last. */
    public void startWbFaceVeirifySdk(Context context, FaceVerifyResultListener listener) {
        InputData inputData = input;
        WbFaceVerifyResult result = inputData == null
                ? new WbFaceVerifyResult(false, null, null, null, new WbFaceError("WBFaceErrorDomainNativeProcess", "41000", "未登录", "initSdk was not called"))
                : new WbFaceVerifyResult(true, "99.0", "95.0", "", null);
        main.post(() -> listener.onFinish(result));
    }
}
