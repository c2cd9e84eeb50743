package m.a.x.f.message;

import com.app.chat.core.ImModel;

/**
 * Same single url field as UrlContent; neither class extends MessageContent.
 */
@ImModel
public class LinkContent {
    public String url;
}
