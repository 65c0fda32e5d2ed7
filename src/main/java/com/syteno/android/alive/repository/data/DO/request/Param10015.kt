/*
 * Holds five strings: two avatars, a background picture, a user name and aboutMe. Any of them may
 * be left null.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10015 constructor(
        val largeAvatar: String?,
        val smallAvatar: String?,
        val backgroundPic: String?,
        val userName: String?,
        val aboutMe: String?)
