/*
 * View contract that adds no members of its own to BaseView.
 */
package com.syteno.android.alive.contract.view

import com.syteno.android.alive.component.mvp.BaseView

interface FeedbackView: BaseView {

}
