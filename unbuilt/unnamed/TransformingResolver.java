/*
 * Decorator over another f2d: a forwards its request and options unchanged, while b takes the
 * delegate's vx4 result and passes it to xe9.t with the ltd transformer and mac.a.
 */
package unnamed;

public final class TransformingResolver implements f2d
{
    public final f2d delegate;
    public final ltd transformer;
    
    public TransformingResolver(final f2d delegate, final ltd transformer) {
        this.delegate = delegate;
        this.transformer = transformer;
    }
    
    @Override
    public final boolean a(final lcd request, final ecd options) {
        return this.delegate.a(request, options);
    }
    
    @Override
    public final vx4 b(final lcd request, final ecd options) {
        return xe9.t(this.delegate.b(request, options), this.transformer, mac.a);
    }
}
