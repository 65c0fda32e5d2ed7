package com.syteno.android.alive.repository.data.DO.response;

 /**
 * 取消点赞接口
 *
 */
public class Data10205 {
//     点赞ID
    public int likeId;
//     减少的热度值
    public int reduceHeatScore;
}
