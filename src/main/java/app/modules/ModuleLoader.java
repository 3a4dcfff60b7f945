/*
 * Creates an AppModule from a fully qualified class name by reflection: it loads the class, calls
 * its accessible no-argument constructor and checks the result's type. Every failure surfaces as
 * an unchecked exception carrying the cause, so callers never receive null.
 */
package app.modules;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {

    public static AppModule loadModule(String moduleClassName) {
        Class clazz;
        try {
            // Class.forName uses the caller's class loader and runs the class's static
            // initializers; an unknown name becomes IllegalArgumentException.
            clazz = Class.forName(moduleClassName);
        } catch (ClassNotFoundException exception) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", exception);
        }

        Object result;
        try {
            result = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException exception) {
            // throwModuleError always throws, so the return below is never reached; it only
            // satisfies the compiler's definite-assignment check for result.
            throwModuleError(clazz, exception);
            return null;
        } catch (IllegalAccessException exception) {
            throwModuleError(clazz, exception);
            return null;
        } catch (NoSuchMethodException exception) {
            throwModuleError(clazz, exception);
            return null;
        } catch (InvocationTargetException exception) {
            throwModuleError(clazz, exception);
            return null;
        }

        // A class that constructs fine but does not implement AppModule fails here, with the
        // instance's toString in the message.
        if (!(result instanceof AppModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + result);
        }
        return (AppModule) result;
    }

    public static void throwModuleError(Class clazz, ReflectiveOperationException exception) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, exception);
    }
}
