/*
 * Puts the EventBus into the graph through one module call per get(); whether callers share one
 * bus depends on provideEventBus or on scoping outside this class, since nothing here caches.
 */
package com.mirilia.verify.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies org.greenrobot.eventbus.EventBus from EventBusModule.provideEventBus, which takes no inputs.
 * The module method runs on every get().
 */
public final class EventBusFactory implements Factory<org.greenrobot.eventbus.EventBus> {

  private final EventBusModule module;

  @Override
  public org.greenrobot.eventbus.EventBus get() {
    return provideEventBus();
  }

  public EventBusFactory(EventBusModule module) {
    this.module = module;
  }

  public org.greenrobot.eventbus.EventBus provideEventBus() {
    // A null bus from the module throws NullPointerException here instead of reaching injected
    // callers.
    return Preconditions.checkNotNull(module.provideEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventBusFactory create(EventBusModule module) {
    return new EventBusFactory(module);
  }
}
