/* Stand-in for EasyFloat (com.lzf.easyfloat): hands the caller the float's inflated view. */
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
