/*
 * A cache key that also transforms a resource to a target width and height.
 */
package app.image;

import x4.Resource;

public interface Transformation<T> extends Key {
    Resource transform(com.bumptech.glide.f_2 context, Resource resource, int width, int height);
}
