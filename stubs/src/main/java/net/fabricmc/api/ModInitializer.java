// Stand-in do Fabric Loader: o entrypoint "main" de um mod.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
