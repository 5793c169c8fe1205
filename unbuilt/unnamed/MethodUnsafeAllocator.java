/*
 * Creates instances by calling a reflected static method with the type and Object.class, once
 * ContourPath.checkInstantiable accepts the type.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodUnsafeAllocator extends InstanceAllocator {
    public final Method method;

    public MethodUnsafeAllocator(Method method) {
        this.method = method;
    }

    @Override
    public final Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
        String error = ContourPath.checkInstantiable(type);
        if(error == null) {
            Object[] arg = new Object[]{type, Object.class};
            return method.invoke(null, arg);
        }
        // A non-null string says why the type was refused; it is reported, and null is returned
        // instead of an instance.
        DebugLog.report("UnsafeAllocator is used for non-instantiable type: " + error);
        return null;
    }
}
