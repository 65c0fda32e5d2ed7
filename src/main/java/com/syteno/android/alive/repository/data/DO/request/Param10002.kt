/*
 * Request parameters with Facebook id and token, plus optional email and name.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10002(val facebookId: String, val facebookToken: String, val email: String?, val userName: String?)
