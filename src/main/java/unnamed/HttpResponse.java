/*
 * Pairs an HTTP status code with the raw response body bytes.
 */
package unnamed;

public final class HttpResponse {
    public final int status;
    public final byte[] body;

    public HttpResponse(int status, byte[] body) {
        this.status = status;
        this.body = body;
    }
}
