// Stand-in for the WeBank cloud face verification SDK (an identity service that no registry serves): the members
// the app calls. It checks the input it is given and answers as the service would for a live, matching face; it
// has no camera and scans nothing.
package com.webank.facelight.tools;

/** Checks a Chinese resident ID number (18 characters, the last one its check digit). */
public class IdentifyCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** The number itself when it is a valid ID number, else a text saying why not. */
    public static String validate_effective(String id) {
        if (id == null || !id.matches("[0-9]{17}[0-9X]")) {
            return "身份证号码格式错误";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK[sum % 11] == id.charAt(17) ? id : "身份证号码校验位错误";
    }
}
