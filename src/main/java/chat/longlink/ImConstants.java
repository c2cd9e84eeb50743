/*
 * Holds the string tags of group events that arrive over the long connection, which are compared
 * with a handler's MessageRoute tp. quitGroupAlias is the key under which LongLinkDispatcher
 * stores its handler.
 */
package chat.longlink;

import com.meituan.robust.ChangeQuickRedirect;

public class ImConstants {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static class GroupEvents {
    public static final String createGroup = "im.n.create_group";

    public static final String dismissGroup = "im.n.dismiss_group";

    public static final String quitGroup = "im.n.quit_group";

    public static final String kickoutGroup = "im.n.kickout_group";

    /** 长链退群tag */
    public static final String quitGroupAlias = "im.n.quit_group";

    public static ChangeQuickRedirect changeQuickRedirect;
  }
}
