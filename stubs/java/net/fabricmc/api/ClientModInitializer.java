// Stand-in for Fabric Loader: the client entrypoint that the launcher runs for each mod.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
