package com.tencent.tcic.core.model;

/**
 * Header of an SDK event sent to the page: the name the event was registered under.
 */
public class TRTCCbHead {
    public String name;

    public TRTCCbHead(String name) {
        this.name = name;
    }
}
