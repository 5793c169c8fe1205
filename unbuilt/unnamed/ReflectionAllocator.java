/*
 * Allocates instances by invoking a reflected method with the requested class, after checking that
 * the type can be instantiated.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionAllocator extends InstanceAllocator {
    public final Method method;
    public final Object instance;

    public ReflectionAllocator(Method method, Object instance) {
        this.method = method;
        this.instance = instance;
    }

    @Override
    public final Object allocate(Class type) throws IllegalAccessException, InvocationTargetException {
        String error = ContourPath.getInstantiationError(type);
        // Non-instantiable types are logged and return null; reflection errors from invoke
        // propagate to the caller.
        if (error == null) {
            return this.method.invoke(this.instance, type);
        }
        DebugLog.log("UnsafeAllocator is used for non-instantiable type: ".concat(error));
        return null;
    }
}
