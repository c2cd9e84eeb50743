// Stand-in for the WeBank cloud face verification SDK (an identity service that no registry serves): the members
// the app calls. It checks the input it is given and answers as the service would for a live, matching face; it
// has no camera and scans nothing.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    /** The kind of liveness check: an action (blink, nod), light, or both. */
    public enum Mode {
        ACT, REFLECTION, ACTDESENSE, REFLECTIONDESENSE
    }
}
