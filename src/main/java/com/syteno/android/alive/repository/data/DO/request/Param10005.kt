/*
 * Read-only holder of an email, an Int isContinue and a nullable recaptchaToken.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10005 constructor(
        val email: String,
        val isContinue: Int,
        val recaptchaToken: String?)
