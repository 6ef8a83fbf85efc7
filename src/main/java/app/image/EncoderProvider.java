/*
 * Resource encoder that also picks the Encoder to use for given Options.
 */
package app.image;

import x4.Resource;

public interface EncoderProvider<T> extends ResourceEncoder<Resource<T>> {
    Encoder getEncoder(Options options);
}
