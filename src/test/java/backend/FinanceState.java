package backend;

import com.google.gson.JsonObject;

import java.util.List;

/** The finance stand-in's state, as the finance tests set it up and read it back. */
public final class FinanceState {
    private FinanceState() {
    }

    public static void setPoints(long uid, int points) {
        VideoEndpoints.state(Backend.start()).points.put(uid, points);
    }

    /** [uid] passed the real-name certification. */
    public static void certify(long uid) {
        SocialEndpoints.user(Backend.start(), uid).realName = true;
    }

    public static List<JsonObject> withdrawals(long uid) {
        return FinanceEndpoints.state(Backend.start()).withdrawals.getOrDefault(uid, List.of());
    }
}
