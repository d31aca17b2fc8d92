package unnamed;

/**
 * Implementations are also BaseListeners, so they can be passed wherever one is expected.
 */
public interface EventListener extends BaseListener {

    /**
     * Receives an event.
     *
     * @param event The event.
     */
    void onEvent(ListenerEvent event);
}
