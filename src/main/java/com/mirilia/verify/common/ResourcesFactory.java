/*
 * Dagger factory that wraps the Resources from its provider in a ResourceManager.
 */
package com.mirilia.verify.common;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesFactory implements Factory<ResourceManager> {
    private final Provider<Resources> resources;

    public ResourcesFactory(Provider<Resources> resources) {

        this.resources = resources;
    }

    @Override
    public ResourceManager get() {
        // Each call builds a new ResourceManager; AppComponentImpl wraps this factory in
        // DoubleCheck so only one is shared.
        return new ResourceManager(resources.get());
    }

    public static ResourcesFactory create(Provider<Resources> resources) {
        return new ResourcesFactory(resources);
    }
}
