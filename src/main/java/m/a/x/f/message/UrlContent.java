package m.a.x.f.message;

import com.app.chat.core.ImModel;

/**
 * Standalone model that does not extend MessageContent, so it carries no content field.
 */
@ImModel
public class UrlContent {
    public String url;
}
