/*
 * Renderer that owns one RendererImpl, created with the instance, and passes every draw call
 * straight to it.
 */
package unnamed;

public final class RendererHolder extends BaseRenderer {
    public final RendererImpl renderer = new RendererImpl();

    public final void draw(DrawContext context, RenderSize size, Direction orientation, RenderOptions options) {
        this.renderer.render(context, size, orientation, options);
    }
}
