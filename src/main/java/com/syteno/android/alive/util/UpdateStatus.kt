/*
 * Result of the last update check; NOT_SET until doWork's request finishes.
 */
package com.syteno.android.alive.util

enum class UpdateStatus {
    NOT_SET,
    UPDATE,
    NO_UPDATE
}
