/*
 * Builds an EventBus that quietly drops events without subscribers and swallows subscriber
 * exceptions, then installs it as the default.
 */
package com.mirilia.verify.di.factory

import org.greenrobot.eventbus.EventBus

class EventBusModule {
    fun provideEventBus(): EventBus {
        // installDefaultEventBus throws EventBusException if a default bus already exists, so this
        // must run once per process.
        return EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .throwSubscriberException(false)
            .installDefaultEventBus()
    }
}
