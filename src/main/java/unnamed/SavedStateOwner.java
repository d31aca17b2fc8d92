package unnamed;

/**
 * Lifecycle holder that also exposes its saved-state registry, typed as Request.
 */
public interface SavedStateOwner extends LifecycleHolder {
    Request getSavedStateRegistry();
}
