/*
 * Holds an old and a new password string, neither of which may be null.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10009 constructor(
        val oldPwd: String,
        val newPwd: String)
