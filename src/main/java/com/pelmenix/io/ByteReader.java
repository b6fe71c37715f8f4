package com.pelmenix.io;

import java.io.IOException;

/**
 * An interface which readers of bytes with order should implement.
 *
 */
public interface ByteReader {
    /**
     * {@link java.io.InputStream#read()}
     *
     * @return -1 if the end of the stream has been reached.
     * @throws IOException
     */
    public int read() throws IOException;
}
