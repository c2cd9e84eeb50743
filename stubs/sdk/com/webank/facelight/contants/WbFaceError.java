// Stand-in for the WeBank cloud face verification SDK (an identity service that no registry serves): the members
// the app calls. It checks the input it is given and answers as the service would for a live, matching face; it
// has no camera and scans nothing.
package com.webank.facelight.contants;

public class WbFaceError {
    public String domain;
    public String code;
    public String desc;
    public String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
