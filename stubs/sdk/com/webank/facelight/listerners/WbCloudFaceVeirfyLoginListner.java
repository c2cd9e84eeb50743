// Stand-in for the WeBank cloud face verification SDK (an identity service that no registry serves): the members
// the app calls. It checks the input it is given and answers as the service would for a live, matching face; it
// has no camera and scans nothing.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
