/*
 * Stand-in for the old JDK-internal JPEG codec, which no registry serves. Only the members that
 * SystemIOGraphHandler calls are here; the encoding itself is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    private JPEGCodec() {
    }

    /** An encoder that writes JPEG data to the given stream. */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
