// Stand-in for a part of OkHttp (Http2Connection.Listener.REFUSE_INCOMING_STREAMS), used only by library code in this tree.
package unnamed;

public final class EmptyHandler extends BaseInterceptor {
}
