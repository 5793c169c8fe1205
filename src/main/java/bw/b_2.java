package bw;

/**
 * Holder of a generated (Hilt) component manager: dagger.hilt.internal.GeneratedComponentManager;
 * r() is generatedComponent().
 */
public interface b_2 {
    Object r();
}
