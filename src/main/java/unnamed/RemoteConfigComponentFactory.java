/*
 * Creates one of two components from a resolver, selected by the variant given at construction.
 * Variant 0 builds a BackgroundController from the resolved context, the app key, every
 * ConsumerService, a lazy PublisherService and the executor qualified by executorKey. Any other
 * variant delegates to the registrar with the key and resolver.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class RemoteConfigComponentFactory implements ComponentCreator {
    public final int variant;
    public final QualifiedKey executorKey;

    public RemoteConfigComponentFactory(QualifiedKey executorKey, int variant) {
        this.variant = variant;
        this.executorKey = executorKey;
    }

    @Override
    public final Object create(ComponentResolver resolver) {
        switch (this.variant) {
            case 0:
                return new BackgroundController((Context) resolver.get(Context.class), ((AppInstance) resolver.get(AppInstance.class)).getKey(), resolver.getAll(QualifiedKey.of(ConsumerService.class)), resolver.getLazy(PublisherService.class), (Executor) resolver.getQualified(this.executorKey));
            default:
                return RemoteConfigRegistrar.a(this.executorKey, resolver);
        }
    }
}
