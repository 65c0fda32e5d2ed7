/*
 * Immutable holder of two nullable strings; omitting the arguments yields textID "0" and
 * isInitialText null.
 */
package com.syteno.android.alive.statistics.bean

class Text(textID:String? = "0",isInitialText:String? = null) {


    /**(预设文本编号，拍照页统一回传‘0’，用户自己输入文本时也将0回传。文本有编号从1开始)**/
    val textID:String?

    val isInitialText:String?

    init {
        // An explicit null argument overrides the default "0", so textID can still be null.
        this.textID=textID

        //0 是用预设文本    1 是用选择文本
        this.isInitialText=isInitialText
    }
}
