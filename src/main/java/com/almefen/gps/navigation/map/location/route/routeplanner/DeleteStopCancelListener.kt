/*
 * Click handler that only dismisses its dialog; cancelling here leaves the stop and the database
 * as they were.
 */
package com.almefen.gps.navigation.map.location.route.routeplanner

import android.app.Dialog
import android.view.View
import com.example.appcenter.utilities.OnSingleClickListener

// 删除站点取消按钮点击事件
class DeleteStopCancelListener(
    private val dialog: Dialog
) : OnSingleClickListener() {
    override fun onSingleClick(v: View?) {
        dialog.dismiss()
    }
}
