/*
 * Stand-in for the old JDK-internal JPEG codec, which no registry serves: the encoding settings
 * that SystemIOGraphHandler sets, read by JPEGImageEncoder.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    /** 0.0 (smallest file) to 1.0 (best image); javax.imageio's own default is 0.75. */
    float quality = 0.75f;

    /**
     * forceBaseline is accepted for the callers' sake; the javax.imageio writer always limits its
     * quantisation tables to baseline values.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
