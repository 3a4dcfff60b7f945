/*
 * Deprecated contract with two no-argument setup calls, created by ModuleLoader from a class name.
 */
package app.modules;

@Deprecated
public interface AppModule {

        void initialize();

        void configure();
}
