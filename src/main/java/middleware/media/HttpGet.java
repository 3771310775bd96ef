/*
 * GET request type: it reuses the parent's path-and-parameter setup, then sets the method to GET.
 */
package middleware.media;

public class HttpGet extends HttpRequest {
    public HttpGet(String path, ParameterMap params) {
        super(path, params);
        this.httpMethod = HttpMethod.GET;
    }
}
