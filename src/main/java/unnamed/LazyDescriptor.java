/*
 * Forwards names, kinds, element counts and per-element queries to a descriptor read from a
 * LazyValue built from the given initializer. Nullability, inlining and class-level annotations
 * are answered directly (false, false, an empty list) without calling getDelegate.
 */
package unnamed;

import java.util.List;

public final class LazyDescriptor implements ElementDescriptor {
    public final LazyValue lazyDelegate;

    public LazyDescriptor(ValueInitializer initializer) {
        this.lazyDelegate = LazyFactory.create(initializer);
    }

    /**
     * Every forwarding method passes through here; the cast fails with ClassCastException if the
     * lazy value is not an ElementDescriptor.
     */
    public final ElementDescriptor getDelegate() {
        return (ElementDescriptor) this.lazyDelegate.getValue();
    }

    @Override
    public final String getName() {
        return getDelegate().getName();
    }

    @Override
    public final boolean isNullable() {
        return false;
    }

    @Override
    public final int getElementIndex(String name) {
        return getDelegate().getElementIndex(name);
    }

    @Override
    public final DescriptorKind getKind() {
        return getDelegate().getKind();
    }

    @Override
    public final int getElementsCount() {
        return getDelegate().getElementsCount();
    }

    @Override
    public final String getElementName(int i) {
        return getDelegate().getElementName(i);
    }

    @Override
    public final List getAnnotations() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final List getElementAnnotations(int i) {
        return getDelegate().getElementAnnotations(i);
    }

    @Override
    public final ElementDescriptor getElementDescriptor(int i) {
        return getDelegate().getElementDescriptor(i);
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean isElementOptional(int i) {
        return getDelegate().isElementOptional(i);
    }
}
