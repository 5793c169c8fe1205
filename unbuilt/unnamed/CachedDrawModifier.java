/*
 * Paints a shape's shadow and reuses a ShadowRenderer from a ShadowCache that is shared between
 * draws. onDraw locks the cache and refreshes one mutable lookup key with the shape, size, layout
 * direction, density and an offset-free copy of the shadow. On a cache miss it builds a renderer
 * and stores it. Drawing then happens outside the lock, shifted by the shadow offset, with the
 * alpha from applyAlpha folded into the shadow's own alpha.
 */
package unnamed;

public final class CachedDrawModifier extends Painter {
    public final ShadowSpec shadow;
    public final ShadowCache cache;
    public final OutlineShape shape;
    public float alpha = 1.0f;
    public DrawColorFilter colorFilter;

    public CachedDrawModifier(OutlineShape shape, ShadowSpec shadow, ShadowCache cache) {
        this.shape = shape;
        this.shadow = shadow;
        this.cache = cache;
    }

    @Override
    public final boolean applyAlpha(float alpha) {
        // Returning true tells the caller that this painter applies the alpha itself; onDraw
        // multiplies it into the shadow alpha.
        this.alpha = alpha;
        return true;
    }

    @Override
    public final boolean applyColorFilter(DrawColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        return true;
    }

    @Override
    public final void onDraw(ShadowDrawScope drawScope) {
        ShadowRenderer renderer;
        ShadowCache cache = this.cache;
        OutlineShape shape = this.shape;
        long drawSize = drawScope.getSize();
        LayoutDir layoutDirection = drawScope.getLayoutDirection();
        ShadowSpec shadow = this.shadow;
        // The lock covers both the shared lookup key and the renderer map, so concurrent draws
        // cannot interleave their key updates.
        synchronized (cache) {
            ShadowCacheKey key = (ShadowCacheKey) cache.key;
            if (key == null) {
                key = new ShadowCacheKey(ShapeDefaults.RECTANGLE, 0L, LayoutDir.Ltr, 1.0F, null);
                cache.key = key;
            }
            key.shape = shape;
            key.size = drawSize;
            key.layoutDirection = layoutDirection;
            key.density = drawScope.getDensity();
            // The offset is applied as a translation, so it is left out of the cache key
            key.shadow = new ShadowSpec(shadow.radius, shadow.spread, 0L, shadow.brush, shadow.alpha, shadow.blendMode);
            ObjectCacheMap map2 = (ObjectCacheMap) cache.renderers;
            if (map2 == null) {
                map2 = new ObjectCacheMap();
                cache.renderers = map2;
            }
            renderer = (ShadowRenderer) map2.get(key);
            if (renderer == null) {
                ShapeOutline outline = shape.createOutline(drawSize, layoutDirection, drawScope);
                renderer = new ShadowRenderer(shadow, outline);
                ObjectCacheMap map3 = (ObjectCacheMap) cache.renderers;
                if (map3 == null) {
                    map3 = new ObjectCacheMap();
                    cache.renderers = map3;
                }
                OutlineShape keyShape = key.shape;
                long keySize = key.size;
                LayoutDir direction = key.layoutDirection;
                float density = key.density;
                ShadowSpec keyShadow = key.shadow;
                // A fresh key is stored because cache.key is overwritten on every draw; putting
                // that object in the map would change an entry's key after it was inserted.
                ShadowCacheKey storedKey = new ShadowCacheKey(keyShape, keySize, direction, density, keyShadow);
                map3.set(storedKey, renderer);
            }
        }
        float left = drawScope.toPx(PackedOffset.getX(this.shadow.offset));
        float top = drawScope.toPx(PackedOffset.getY(this.shadow.offset));
        ((DrawTransform) drawScope.getDrawContext().transform).translate(left, top);
        // The finally block undoes the translation even if drawing throws, so later drawing in the
        // scope keeps its origin.
        try {
            DrawColorFilter tint = this.colorFilter;
            long size = drawScope.getSize();
            ShadowSpec rendererShadow = renderer.shadow;
            // For example, alpha 0.5 and shadow alpha 0.8 give 0.4; a product outside 0 to 1 is
            // clamped.
            renderer.draw(drawScope, tint, size, rendererShadow.brush, ClampUtilsKt.clamp(this.alpha * rendererShadow.alpha, 0.0f, 1.0f), renderer.shadow.blendMode);
        } finally {
            ((DrawTransform) drawScope.getDrawContext().transform).translate(-left, -top);
        }
    }
}
