/*
 * Base of the threads that run a service's stream: a subclass connects in run(), and stopStream()
 * hands the ending back to the service.
 */
package com.veltaren.Twipato.service;

/**
 * Connects a service's streams off the main thread. The subclasses connect in run().
 */
abstract class StreamThread extends Thread {
    final BaseStreamService service;

    StreamThread(BaseStreamService service) {
        this.service = service;
    }

    /**
     * Ends the service's streaming, the same as startKind 2.
     */
    void stopStream() {
        service.stopStream();
    }
}
