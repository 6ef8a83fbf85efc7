/*
 * Decodes a source into a resource of the requested size; handles() reports whether a source is
 * accepted.
 */
package app.image;

import java.io.IOException;

import x4.Resource;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;
}
