/*
 * Holds a Google id, a token, an email and a userName, each nullable.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10019(
        val googleId: String?,
        val googleToken: String?,
        val email: String?,
        val userName : String?
)
