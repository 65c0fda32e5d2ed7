/*
 * Serializable holder of one user's name, large profile picture path, power score, power level and
 * its big icon.
 */
package com.syteno.android.alive.model.influence

import java.io.Serializable

class InfluenceUserInfo(
    val userName: String,
    val largeProfilePicPath: String?,
    val powerScore: Int,
    val powerLvBigIcon: String?,
    val powerLv: Int
) : Serializable
