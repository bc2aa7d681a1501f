/*
 * Stand-in for the Unity engine's IUnityPlayerLifecycleEvents; the engine is not rebuilt. The
 * engine calls these; with no engine, a run calls them as the engine would.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerQuitted();

    void onUnityPlayerUnloaded();
}
