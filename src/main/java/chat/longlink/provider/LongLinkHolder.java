/*
 * Gives process-wide access to one LongLinkDispatcher, created when the class loads and returned
 * as LongLinkApi by getInstance.
 */
package chat.longlink.provider;

import com.meituan.robust.ChangeQuickRedirect;

import chat.longlink.api.LongLinkApi;
import chat.longlink.dispatch.LongLinkDispatcher;

public class LongLinkHolder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static LongLinkApi instance = new LongLinkDispatcher();

  public static LongLinkApi getInstance() {
    return instance;
  }
}
