/*
 * Request parameters: handle type, email, password and optional recaptcha token.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10003(val handleType: Int, val email: String, val loginPwd: String, val recaptchaToken: String?)
