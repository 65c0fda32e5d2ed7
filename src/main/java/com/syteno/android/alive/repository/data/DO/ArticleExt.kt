/*
 * Converts a data-layer ArticleDO into the client Article model. Article fields are copied
 * directly, while follower, block, profile and power data come from the nested author. Date
 * strings are parsed with one "yyyyMMddHHmmss" formatter. The nested comments are rebuilt as
 * client Comment objects in reverse order. Power score and icon are only filled when the power
 * level is positive.
 */
package com.syteno.android.alive.repository.data.DO

import com.syteno.android.alive.model.Article
import com.syteno.android.alive.model.Comment
import java.text.SimpleDateFormat

fun ArticleDO.toArticle(): Article {
    val article = Article()
    article.articleId = articleId
    article.articleBody = articleBody
    article.articleState = articleState
    article.commentCount = commentCount
    // Author-specific values (follow state, hat, block flag, picture, key, name, power) are read
    // from author, not from the article's own fields.
    article.doIFollow = author.doIFollow
    article.activityHatPath = author.activityHatPath
    article.doILikeIt = doILikeIt
    article.hdVideoPath = hdVideoPath
    article.height = height
    article.likeCount = likeCount
    article.hlsPath = hlsPath
    article.isBlocked = author.isBlocked
    article.length = length
    article.likedUserKey = likedUserKey
    article.profilePicPath = author.profilePicPath
    article.likedUserName = likedUserName
    article.sdVideoPath = sdVideoPath
    article.shareCount = shareCount
    article.userKey = author.userKey
    article.userName = author.userName
    article.videoThumbnailPath = videoThumbnailPath
    article.viewPageUrl = viewPageUrl
    article.viewCount = viewCount
    article.width = width
    article.powerLv = author.powerLv
    article.apply {
        // Inside apply, powerLv is the article's value just copied from author; at zero or below,
        // powerScore and powerLvSmallIcon keep Article's defaults.
        if (powerLv > 0) {
            powerScore = author.powerScore
            powerLvSmallIcon = author.getPowerLvSmallIcon()
        }
    }
    article.sourceForFP = sourceForFP
    article.heatScore = heatScore
    // One formatter serves the article and every comment date; a string not matching the pattern
    // makes parse throw ParseException.
    val format = SimpleDateFormat("yyyyMMddHHmmss")
    article.regDate = format.parse(regDate)
    val commentList = ArrayList<Comment>()
    //转成客户端模型，并将评论列表反序
    for (comment in comments.reversed()) {
        val commentClient = Comment()
        commentClient.articleId = comment!!.articleId
        commentClient.commentId = comment.commentId
        commentClient.content = comment.commentBody
        commentClient.profilePicPath = comment.commenter.profilePicPath
        commentClient.regDate = format.parse(comment.regDate)
        commentClient.userKey =comment.commenter.userKey
        commentClient.userName =comment.commenter.userName
        commentClient.userScore = comment.commenter.userScore
        commentList.add(commentClient)
    }
    article.setCommentList(commentList)

    article.pickNum = pickNum
    article.doIPickedIt = doIPickedIt
    article.challengeRank = challengeRank
    article.challengeRankPercentage = challengeRankPercentage
    article.challengeInfo = challengeInfo
    article.pickId = pickId
    article.challengeViewPageUrl = challengeViewPageUrl

    return article
}
