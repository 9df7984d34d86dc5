/*
 * Dismisses the dialog given at construction on click and does nothing else.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

// 设置时间取消按钮点击事件
class SetTimeCancelListener(
    private val dialog: Dialog
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
