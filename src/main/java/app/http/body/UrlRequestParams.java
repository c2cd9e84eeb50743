/*
 * Request configuration extended with a target URL and an HTTP method name.
 */
package app.http.body;

import app.core.network.model.RequestConfig;

public class UrlRequestParams extends RequestConfig {

    public String url;
    public String method;
}
