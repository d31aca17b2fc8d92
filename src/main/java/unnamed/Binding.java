package unnamed;

public final class Binding implements Keyed {
    public final Object key;

    public Scope scope;

    /**
     * The owner's scope is read once here. Later reassignment on the owner is not followed.
     */
    public Binding(Object key, Owner owner) {
        this.key = key;
        this.scope = owner.scope;
    }

    @Override // unnamed.Keyed
    public final Object getKey() {
        return this.key;
    }

    @Override // unnamed.Keyed
    public final Scope getScope() {
        return this.scope;
    }
}
