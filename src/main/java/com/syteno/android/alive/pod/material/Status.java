/*
 * Integer codes for a material item's download state: not started, completed or downloading.
 */
package com.syteno.android.alive.pod.material;

public interface Status {

    int NOT_START = 0;
    int COMPLETED = 1; // 已完成
    int DOWNLOADING = 2;//下载中

}
