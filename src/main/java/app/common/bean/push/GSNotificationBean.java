package app.common.bean.push;

/**
 * A push shown as a notification, as the long connection delivers it: the page it opens, its alert and its task id.
 */
public class GSNotificationBean {
    public String link_url = "";
    public Alert alert = new Alert();
    public String taskid;

    public static class Alert {
        public String title;
        public String body;
    }
}
