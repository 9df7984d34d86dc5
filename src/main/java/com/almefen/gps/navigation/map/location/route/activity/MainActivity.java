/*
 * Home screen with five buttons, each opening another screen only after its connectivity, GPS and
 * permission checks pass. onCreate binds the buttons, then initViewAction asks for any missing
 * permissions, loads saved places into Share.placeDataArrayList through TinyDB, and fetches the
 * location when Utils reports both GPS and internet. The permission flag is shared by onClick,
 * onRequestPermissionsResult and onResume, and this class only ever sets it to true. Every click
 * re-runs the Utils checks first, because the static Utils.gps and Utils.INTERNET_FLAG are read
 * right after those calls.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.utils.Utils;
import com.almefen.gps.navigation.map.location.route.utils.Share;
import com.almefen.gps.navigation.map.location.route.utils.TinyDB;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{

    private Button btn_voice, btn_route, btn_nearby,btn_history,btn_location;
    MainActivity currentActivity;
     private boolean permission = false;
    /**
     * Sent with each request and matched in onRequestPermissionsResult, whose parameter of the
     * same name hides this field, so the comparison there uses this.requestCode.
     */
    int requestCode = 100;
    /**
     * Filled by checkPermission with each permission not yet granted. checkPermission clears it
     * first, so it holds only the permissions missing at the last check.
     */
    ArrayList<String> missingPermissions = new ArrayList<>();

    /**
     * Adds every ungranted permission to missingPermissions (storage only below Android 11, where it
     * can still be granted). Returns true only when that list is
     * empty.
     */
    private boolean checkPermission() {
        int permissionStorageWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionStorageRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionCall = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        missingPermissions.clear();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && permissionStorageWrite != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && permissionStorageRead != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (permissionCall != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CALL_PHONE);
        }

        // Tests the list this call has just built.
        return missingPermissions.size() == 0;

    }

    private void initView() {

        btn_voice = findViewById(R.id.btn_voice);
        btn_route = findViewById(R.id.btn_route);
        btn_nearby = findViewById(R.id.btn_nearby);
        btn_history = findViewById(R.id.btn_history);
        btn_location = findViewById(R.id.btn_location);
    }

    private void initViewAction() {
        // The request is asynchronous: the answer arrives later in onRequestPermissionsResult, so
        // the steps below run without waiting for it.
        if (checkPermission()) {
            permission = true;
        } else {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
        }

        // Needs currentActivity, which onCreate assigns before calling this method.
        Share.placeDataArrayList = new TinyDB(currentActivity).getListObject(Share.PLACEDATA);

        Utils utils = new Utils(MainActivity.this);
        // checkInternet and checkGPS set the static flags tested below, so they must run before
        // that test; getLocation runs only when both are true.
        utils.checkInternet();

        utils.checkGPS();

        if (Utils.gps && Utils.INTERNET_FLAG) {
            utils.getLocation();
        }
    }

    private void initViewListner() {
        btn_voice.setOnClickListener(this);
        btn_route.setOnClickListener(this);
        btn_nearby.setOnClickListener(this);
        btn_history.setOnClickListener(this);
        btn_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
       // Every case follows one pattern: refresh the flags, build the intent, and start it only
       // while the permission flag is true. Voice and route do nothing more when GPS or internet
       // is off, while nearby shows a toast and history and location only log.
       switch (v.getId())
       {
           case R.id.btn_voice:

               Utils utils1 = new Utils(MainActivity.this);
               utils1.checkInternet();

               utils1.checkGPS();

               intent = new Intent(MainActivity.this,VoiceNavigationActivity.class);

               if (Utils.gps && Utils.INTERNET_FLAG) {
                   if (permission) {
                       startActivity(intent);
                   } else if (checkPermission()) {
                       permission = true;
                   } else {
                       ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
                   }
               }

               break;
           case R.id.btn_route:

               Utils utils4 = new Utils(MainActivity.this);
               utils4.checkInternet();

               utils4.checkGPS();

               intent = new Intent(MainActivity.this,RouteFindActivity.class);

               if (Utils.gps && Utils.INTERNET_FLAG) {
                   if (permission) {
                       startActivity(intent);
                   } else if (checkPermission()) {
                       permission = true;
                   } else {
                       ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
                   }
               }

               break;


           case R.id.btn_nearby:

               Utils utils2 = new Utils(MainActivity.this);
               utils2.checkInternet();

               utils2.checkGPS();


               intent = new Intent(MainActivity.this,NearByMeActivity.class);

               if (Utils.gps && Utils.INTERNET_FLAG) {
                   if (permission) {
                       Toast.makeText(this, "No Error", Toast.LENGTH_SHORT).show();
                       startActivity(intent);
                   } else if (checkPermission()) {
                       permission = true;
                   } else {
                       ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
                   }
               }
               else {
                   Toast.makeText(this, "Some Error", Toast.LENGTH_SHORT).show();
               }
               break;


           case R.id.btn_history:

               Utils utils3 = new Utils(MainActivity.this);
               utils3.checkInternet();

               utils3.checkGPS();

               intent = new Intent(MainActivity.this,HistoryActivity.class);

               if (Utils.gps && Utils.INTERNET_FLAG) {
                   if (permission) {
                       Toast.makeText(this, "No Error", Toast.LENGTH_SHORT).show();
                       startActivity(intent);
                   } else if (checkPermission()) {
                       permission = true;
                   } else {
                       ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
                   }
               }
               else {
                   Log.e("Error","Error on button click");
               }

               break;

           case R.id.btn_location:

               Utils utils5 = new Utils(MainActivity.this);
               utils5.checkInternet();

               utils5.checkGPS();


               intent = new Intent(MainActivity.this,CurrentLocationActivityNew.class);

               // Location also needs Utils.latitude and Utils.longitude to be non-null, so this
               // button does nothing until getLocation has filled them. Its extras are read from
               // Utils.gpsTracker1.
               if (Utils.gps && Utils.INTERNET_FLAG && Utils.latitude != null && Utils.longitude != null) {
                   if (permission) {
                       Toast.makeText(this, "No Error", Toast.LENGTH_SHORT).show();
                       intent.putExtra("address",Utils.gpsTracker1.current_location);
                       intent.putExtra("country",Utils.gpsTracker1.country);
                       startActivity(intent);
                   } else if (checkPermission()) {
                       permission = true;
                   } else {
                       ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
                   }
               }
               else {
                   Log.e("Error","Error on button click");
               }

               break;

           default:
               break;
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be assigned before initViewAction, which passes it to TinyDB.
        currentActivity = MainActivity.this;
        initView();
        // initView must run before the other two: they read the button fields it fills, and
        // initViewListner would fail on a null button.
        initViewAction();
        initViewListner();
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        // The flag is set only when every required permission is granted.
        if (grantResults.length > 0 && requestCode == this.requestCode) {
            // grantResults is not read item by item; checkPermission looks again at every required
            // permission, including any that were not part of this request.
            if (checkPermission()) {
                permission = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checks again on each return to the screen, for example after leaving for settings, until
        // permission is true. It does not ask: onCreate and the buttons ask, and a request from here
        // would follow onCreate's at once and come back after every answer.
        if (!permission) {
            if (checkPermission()) {
                permission = true;
            }
        }
    }
}
