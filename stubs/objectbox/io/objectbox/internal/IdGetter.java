// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
