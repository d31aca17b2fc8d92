/*
 * Pairs a key with the timeline its owner held at construction, and exposes both through Keyed.
 */
package unnamed;

public final class Binding implements Keyed {
    public final Object key;

    /**
     * Not final, so reassigning it later changes what getTimeline returns, independent of the
     * owner.
     */
    public Timeline scope;

    public Binding(Object key, Owner owner) {
        this.key = key;
        this.scope = owner.timeline;
    }

    @Override // unnamed.Keyed
    public final Object getKey() {
        return this.key;
    }

    @Override // unnamed.Keyed
    public final Timeline getTimeline() {
        return this.scope;
    }
}
