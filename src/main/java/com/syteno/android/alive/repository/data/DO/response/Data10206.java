package com.syteno.android.alive.repository.data.DO.response;

 /**
 * 取消收藏接口
 *
 */
public class Data10206 {
//     减少的热度值
    public int reduceHeatScore;
}
