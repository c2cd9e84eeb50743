/*
 * Starts a media upload for the file at the captured path and passes the file extension taken from
 * that path, or null when there is none; the Boolean input is ignored.
 */
package app.chat.repository;

import java.io.File;

import app.net.rx.model.RxResponse;
import im.message.api.MediaUploader;
import m.a.x.f.message.LinkContent;

public class FileExtensionResolver implements rx.functions.Func1<Boolean, rx.Observable<RxResponse<LinkContent>>> {
   public final ChatRepository owner;
   public final String path;


   public FileExtensionResolver(ChatRepository owner, String path) {
      this.owner = owner;
      this.path = path;
   }

   public rx.Observable<RxResponse<LinkContent>> call(Boolean ignored) {
      String postfix = null;
      // 46 is the char code of '.'.
      int index = this.path.lastIndexOf(46);
      // The extension counts only when the dot comes after the last '/' and is not the final
      // character. For example, "/a/b.m4a" gives "m4a", while "/a.b/c" and "/a/b." give null.
      if(index >= 0 && index > this.path.lastIndexOf('/') && index < this.path.length() - 1) {
         postfix = this.path.substring(index + 1);
      }

      return MediaUploader.uploadMedia(new File(this.path), postfix);
   }
}
