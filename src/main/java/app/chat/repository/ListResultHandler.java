/*
 * Takes a conversation list and notifies the ConversationManager's property-change handling of it,
 * then asks the user listener hub to load user info for those conversations.
 */
package app.chat.repository;

import java.util.List;

import app.im.core.ImCenter;
import rx.functions.Action1;

 public class ListResultHandler implements Action1<List> {
      public final ConversationManager owner;

      public ListResultHandler(ConversationManager owner) {
         this.owner = owner;
      }

      public void call(List list) {
         ConversationManager.notifyPropertyChangeOf(this.owner, list);
         ImCenter.getInstance().userListenerHub.loadUserInfosFromConversations(list);
      }
   }
