// Stand-in for the X5 web kernel: written from its callers in this project; no kernel inside.
package com.tencent.smtt.export.external.interfaces;

/**
 * Decides what happens to a load that met an SSL error.
 */
public interface SslErrorHandler {

    /** Stops the load. */
    void cancel();
}
