// Stand-in for the TongDun slider verifier's callback (an outside anti-fraud SDK that no registry serves):
// only the interface that the app's code implements; nothing here shows a slider.
package tech.fenmeria.ikrisk.verification.ext.tongdun.verifier;

public interface TongDunSlideVerifyCallback {
    /** The slider was passed: the verifier's black box and token. */
    void a(String box, String tdToken);

    /** The slider failed or was cancelled. */
    void a(int errorCode, String errorMessage);
}
