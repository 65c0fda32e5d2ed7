/*
 * Request parameter object carrying only an email address.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10001(val email: String)
