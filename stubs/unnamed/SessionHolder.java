// Stand-in for a library session holder read by AccountTask5 kind 2, which no caller in the app builds.
package unnamed;

public class SessionHolder {
    public SessionHolder session;
    public SessionHolder dispatcher;

    public void dispatch(Integer code, StatusCode status, ResponseData data, ErrorInfo error, int index) {
    }
}
