/*
 * Confirms the deletion of one saved measurement and then carries it out. On delete, Share.Task
 * picks the store: 3 works on the distance list under key "my_distance", and 4 works on the area
 * list under "my_area". The entry chosen by Share.pos is removed, the list is written back through
 * TinyDB, and the static list, adapter and views of MyDistanceActivity or MyAreaActivity are
 * refreshed from it. Any other Task value only closes the dialog, and each deletion is followed by
 * a success message in an ErrorDialog.
 */
package com.almefen.gps.navigation.map.location.route.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.almefen.gps.navigation.map.location.route.activity.MyAreaActivity;
import com.almefen.gps.navigation.map.location.route.activity.MyDistanceActivity;
import com.almefen.gps.navigation.map.location.route.model.Area;
import com.almefen.gps.navigation.map.location.route.model.Distance;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;

public class DeleteDialog extends Dialog {
    Activity activity;
    String message = "";
    TinyDB db;

    public DeleteDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
        // One TinyDB is bound to the activity here and reused by the delete handler for both the
        // read and the write.
        db = new TinyDB(this.activity);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws when the window
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_delete_result);
        // With cancel disabled, back presses and outside touches are ignored, so only the two
        // buttons close the dialog.
        this.setCancelable(false);
        this.setCancelable(false);


        final TextView tv_message = (TextView) findViewById(R.id.tv_message);
        final TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        final TextView btn_delete = (TextView) findViewById(R.id.btn_delete);

        tv_message.setText("" + message);

        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first in every branch, so the success dialog opens once
                // this one is gone.
                dismiss();
                if (Share.Task == 3) {
                    ErrorDialog dialog;

                    ArrayList<Distance> list = new ArrayList<>();
                    // The list is read fresh from storage rather than taken from the activity, so
                    // Share.pos must index the stored order, which the activity list mirrors.
                    list = db.getListDistanceObject("my_distance");
                    list.remove(Share.pos);
                    db.putListDistanceObject("my_distance", list);

                    // The static list is cleared and refilled in place, so anything holding a
                    // reference to that same list object sees the new contents.
                    MyDistanceActivity.distancelist.clear();
                    for (int i = 0; i < list.size(); i++) {
                        MyDistanceActivity.distancelist.add(list.get(i));
                    }

                    // When the last entry has just been removed, the list view is hidden and the
                    // no-data view is shown instead of refreshing the adapter.
                    if (MyDistanceActivity.distancelist.size() > 0)
                        MyDistanceActivity.dadapter.notifyDataSetChanged();
                    else {
                        MyDistanceActivity.rc_distance.setVisibility(View.GONE);
                        MyDistanceActivity.clNoDataFound.setVisibility(View.VISIBLE);
                    }
                    // An empty action means the OK button of ErrorDialog only dismisses it.
                    dialog = new ErrorDialog(activity, "" + activity.getText(R.string.delete_success_msg), "");
                    dialog.show();
                } else if (Share.Task == 4) {
                    ErrorDialog dialog;

                    ArrayList<Area> list = new ArrayList<>();
                    // These are the same steps as the distance branch, applied to saved areas
                    // under "my_area".
                    list = db.getListAreaObject("my_area");
                    list.remove(Share.pos);
                    db.putListAreaObject("my_area", list);

                    MyAreaActivity.arealist.clear();
                    for (int i = 0; i < list.size(); i++) {
                        MyAreaActivity.arealist.add(list.get(i));
                    }

                    // Removing the last area swaps the list view for the no-data view.
                    if (MyAreaActivity.arealist.size() > 0)
                        MyAreaActivity.aadapter.notifyDataSetChanged();
                    else {
                        MyAreaActivity.rc_area.setVisibility(View.GONE);
                        MyAreaActivity.clNoDataFound.setVisibility(View.VISIBLE);
                    }
                    dialog = new ErrorDialog(activity, "" + activity.getText(R.string.delete_success_msg), "");
                    dialog.show();
                }


            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


}
