/*
 * Gathers video and script file ids with optional extensions, article state and body, tags,
 * coordinates, locations, a file path, social tokens, the article type and a challenge id.
 */
package com.syteno.android.alive.repository.data.DO.request

/**
 * Both lists must be non-null but may be empty, and ImageLocation resolves within this package.
 */
class Param10213 constructor(
        val videoFileId: Int,
        val videoFileExt: String?,
        val scriptFileId: Int,
        val scriptFileExt: String?,
        val articleState: Int,
        val articleBody: String?,
        val tagList: List<String>,
        val latitude: Float,
        val longitude: Float,
        val locations: List<ImageLocation>,
        val filePath: String,
        val facebookToken: String?,
        val twitterToken: String?,
        val twitterSecret: String?,
        val articleType: Int,
        val challengeId: Int
)
