// Stands in for ObjectBox on machines without its native library (aarch64); compiled only by the objectbox-jvm profile.
package io.objectbox.annotation.apihint;

/** Marks generated members that only the store's own code uses. */
public @interface Internal {
}
