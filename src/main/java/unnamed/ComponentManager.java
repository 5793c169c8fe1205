package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

/** The Hilt application base's component manager: the component is created once, on first use. */
public final class ComponentManager implements GeneratedComponentManager<Object> {
    public final LazyHolder component;

    public ComponentManager(ComponentSupplier supplier) {
        component = new LazyHolder(supplier);
    }

    @Override
    public Object generatedComponent() {
        return component.get();
    }
}
