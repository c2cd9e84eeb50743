// Stand-in for the one-click phone login SDK's auth task (the carrier sign-in service's inside, not served): its
// failure reporter and the exchange of the carrier's access code for the login token. No carrier server is here: the
// access code is the token, handed to the task's listener.
package app.auth.task;

public class AuthTask {
    public interface Reporter {
        void reportFailure(int code, int innerCode, String message, String desc, int type, String appId,
                           long startTime, long endTime, long timeout);
    }

    public interface TokenListener {
        void onToken(String appId, String token, String sessionId);
    }

    private final Reporter reporter;
    private final TokenListener listener;

    public AuthTask(Reporter reporter, TokenListener listener) {
        this.reporter = reporter;
        this.listener = listener;
    }

    public static Reporter getReporter(AuthTask task) {
        return task.reporter;
    }

    public static void exchangeAccessCode(AuthTask task, String appId, String accessCode, String extra, String sessionId,
                                          long startTime, long endTime, long timeout) {
        task.listener.onToken(appId, accessCode, sessionId);
    }
}
