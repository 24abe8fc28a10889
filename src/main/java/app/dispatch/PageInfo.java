/*
 * A wrapper whose equality and hash follow its key, so two instances with equal keys act as the
 * same map key. A null key makes equals and hashCode throw.
 */
package app.dispatch;

public final class PageInfo {
    public final Object key;

    public PageInfo(Object key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof PageInfo && key.equals(((PageInfo) o).key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
