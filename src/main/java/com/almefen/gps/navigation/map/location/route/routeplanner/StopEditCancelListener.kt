/*
 * Click handler that only dismisses its dialog; nothing typed in that dialog is written by this
 * handler.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

// 编辑站点取消按钮点击事件 StopEditCancelListener
class StopEditCancelListener(
    private val dialog: Dialog
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
