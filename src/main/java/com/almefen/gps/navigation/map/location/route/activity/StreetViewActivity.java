/*
 * Shows a Street View panorama for a named place and switches between the panorama and an error
 * layout depending on whether one exists there. onCreate first passes a location-permission check,
 * then binds views, shows a blocking progress dialog and asks the fragment for its panorama
 * asynchronously. onResume geocodes the place name into the shared latitude/longitude fields.
 * onStreetViewPanoramaReady reads whatever those fields hold when it arrives, positions the
 * panorama and registers a change listener that dismisses the dialog and picks the layout. The map
 * button and the AddressProgress task read or write the same coordinate fields.
 */
package com.almefen.gps.navigation.map.location.route.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.VoiceGpsApplication;
import com.almefen.gps.navigation.map.location.route.utils.GPSTracker2;
import com.almefen.gps.navigation.map.location.route.utils.NetworkManager;
import com.almefen.gps.navigation.map.location.route.utils.Share;

import java.util.List;
import java.util.Locale;

/**
 * Shows a Street View panorama for the place passed in the "place_name" extra, centred on the
 * geocoded position of that place or, failing that, on the device's GPS fix.
 */
public class StreetViewActivity extends AppCompatActivity implements
		OnStreetViewPanoramaReadyCallback, View.OnClickListener {

	/**
	 * Filled by AddressProgress from the first geocoder result.
	 */
	private String address, city, state, country, postalCode, knownName;
	private String numberStr, longitudeee;
	/**
	 * Shared coordinates, 0.0 until first written. getLatLong and AddressProgress write them; the
	 * panorama callback and startGoogleMaps read them.
	 */
	private double longitude, latitude;
	/**
	 * Set when a failure alert has been shown. onPostExecute uses it to avoid stacking a second
	 * alert on top of the slow-connection one.
	 */
	private boolean dialog_flag = false;
	Geocoder geocoder;
	List<Address> addresses;
	private StreetViewPanoramaFragment streetViewPanoramaFragment;
	private StreetViewPanoramaOptions streetViewPanoramaOptions;
	GPSTracker2 gpsTracker;
	private StreetViewPanoramaView streetViewPanoramaView;
	private String placeName;
	private StreetViewActivity activity;
	private TextView txt_placeName, txt_error;
	private RelativeLayout ly_error;
	private LinearLayout ly_main, ly_sample;
	private ImageView img_map;
	private ImageButton ibtn_back;
	private ProgressDialog progressDialog;
    private AdView adView;
    private ImageView iv_blast;
    private ImageView iv_more_app;


	/**
	 * Starts from the GPS fix, then replaces it with the first of up to 5 geocoder matches. Any
	 * exception keeps the GPS values: an I/O error, a null name, or an empty result list, where
	 * get(0) throws IndexOutOfBoundsException. For example, a name with zero matches leaves the
	 * tracker's fix in place. The geocoder call runs synchronously on the calling thread.
	 */
	private void getLatLong(String DestinationAddress) {
		latitude = gpsTracker.getLatitude();
		longitude = gpsTracker.getLongitude();
		try {
			addresses = geocoder.getFromLocationName(DestinationAddress, 5);
			Log.e("addresses", String.valueOf(addresses.size()));
			Address location = addresses.get(0);
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Override The PreviousData with the New One which we got
		} catch (Exception e) {
			Log.e("Exception", "Exception" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView and after the activity field is set, since GPSTracker2 is
	 * built from it. The panorama fragment is looked up with the framework getFragmentManager,
	 * matching the framework StreetViewPanoramaFragment type.
	 */
	private void initView() {
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ly_main = (LinearLayout) findViewById(R.id.ly_main);
		img_map = (ImageView) findViewById(R.id.img_map);
		ly_main.setVisibility(View.VISIBLE);
        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        iv_blast = (ImageView) findViewById(R.id.iv_blast);
		// The more-apps icon stays hidden until loadInterstialAd sees a loaded interstitial.
		iv_more_app.setVisibility(View.GONE);
		ly_error = (RelativeLayout) findViewById(R.id.ly_error);
		ly_sample = (LinearLayout) findViewById(R.id.ly_sample);
		txt_placeName = (TextView) findViewById(R.id.txt_placeName);
		txt_error = (TextView) findViewById(R.id.txt_error);
		adView = (AdView) findViewById(R.id.adView);
		ly_error.setVisibility(View.GONE);
		geocoder = new Geocoder(this, Locale.getDefault());
		gpsTracker = new GPSTracker2(activity);
		streetViewPanoramaFragment = (StreetViewPanoramaFragment) getFragmentManager()
				.findFragmentById(R.id.g_map_street);
	}

	/**
	 * The dialog cannot be cancelled; only panoramaChangeListener dismisses it. The async request
	 * calls back onStreetViewPanoramaReady on this activity.
	 */
	private void initViewAction() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait");
		progressDialog.show();
		// placeName is read here, before onResume passes it to getLatLong and before the error
		// branch reformats it.
		placeName = getIntent().getStringExtra("place_name");
		streetViewPanoramaFragment.getStreetViewPanoramaAsync(activity);
	}

	private void initViewListener() {
		ibtn_back.setOnClickListener(this);
		img_map.setOnClickListener(this);
	}


	/**
	 * If the application's interstitial is already loaded, it only shows the icon. Otherwise it
	 * clears the listener, ad and request, then calls LoadAds. It attaches its listener to
	 * whatever instance LoadAds leaves in mInterstitialAd. Any exception along the way is logged,
	 * not rethrown.
	 */
	private void loadInterstialAd() {
		if (VoiceGpsApplication.getInstance() != null) {
			try {

				if (VoiceGpsApplication.getInstance()
						.mInterstitialAd.isLoaded()) {
					iv_more_app.setVisibility(View.VISIBLE);
				} else {
					VoiceGpsApplication.getInstance()
							.mInterstitialAd.setAdListener(null);
					VoiceGpsApplication.getInstance()
							.mInterstitialAd = null;
					VoiceGpsApplication.getInstance()
							.ins_adRequest = null;
					VoiceGpsApplication.getInstance().LoadAds();
					VoiceGpsApplication.getInstance()
							.mInterstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							iv_more_app.setVisibility(View.GONE);
							// Each failed load triggers another LoadAds call, so retries repeat
							// for as long as loads keep failing.
							VoiceGpsApplication.getInstance().LoadAds();
						}

						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							iv_more_app.setVisibility(View.VISIBLE);
						}
					});
				}

			} catch (Exception e) {
				Log.e("ErrorSomething", e.getMessage());
			}
		}else {
			Log.e("VoiceGpsApplication","Object is null");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Called after setPosition resolves. A non-null location means a panorama was found near the
	 * coordinates, so the panorama and map button are shown. A null location switches to the error
	 * layout instead. Either way the first callback dismisses the progress dialog.
	 */
	private StreetViewPanorama.OnStreetViewPanoramaChangeListener panoramaChangeListener = new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {

		@Override
		public void onStreetViewPanoramaChange(
				StreetViewPanoramaLocation streetViewPanoramaLocation) {

			progressDialog.dismiss();
			if (streetViewPanoramaLocation != null) {
				ly_sample.setVisibility(View.GONE);
				ly_main.setVisibility(View.VISIBLE);
				ly_error.setVisibility(View.GONE);
				img_map.setVisibility(View.VISIBLE);
				Log.e("PanoramaChangeListener","streetViewPanoramaLocation===>latitude"
								+ streetViewPanoramaLocation.position.latitude
								+ "  :streetViewPanoramaLocation==>longitude"
								+ streetViewPanoramaLocation.position.longitude);
			} else {
				Log.e("streetViewPanoramaLocat", "streetViewPanoramaLocation is null");
				ly_sample.setVisibility(View.GONE);
				ly_error.setVisibility(View.VISIBLE);
				ly_main.setVisibility(View.GONE);
				img_map.setVisibility(View.GONE);
				// Capitalises only the first letter, e.g. "new YORK" becomes "New york".
				placeName = placeName.substring(0, 1).toUpperCase()
						+ placeName.substring(1).toLowerCase();
				txt_placeName.setText(placeName);
				txt_placeName.setVisibility(View.VISIBLE);
				// Appends to the text already in txt_error, so each null callback adds the name
				// again.
				String error = txt_error.getText().toString() + " " + placeName
						+ " !!";
				txt_error.setText(error);
				txt_error.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Builds a Street View URI, e.g. 48.85 and 2.35 give "google.streetview:cbll=48.85,2.35". It
	 * restricts the intent to the com.google.android.apps.maps package, then calls onBackPressed
	 * so this screen closes behind it.
	 */
	private void openStreetView(double enLatitude, double enLongitude) {
		StringBuilder uri = new StringBuilder("google.streetview:cbll=");
		uri.append(enLatitude + "," + enLongitude);
		Uri gmmIntentUri = Uri.parse(uri.toString());
		uri.delete(0, uri.toString().length());
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setPackage("com.google.android.apps.maps");
		startActivity(mapIntent);
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_street_view);
		activity = this;

		// When the permission helper returns false, no views are bound. onResume applies the same
		// check, so nothing touches the null views.
		if (Share.restartForLocationPermission(this)) {
			initView();
			initViewAction();
			initViewListener();
			// The banner loads only when Share.isNeedToAdShow allows it.
			if (Share.isNeedToAdShow(activity)) {
				Share.loadAdsBanner(activity,adView);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Share.restartForLocationPermission(activity)) {
			// Runs on every resume. It races with the panorama request made in onCreate, because
			// the ready callback uses the coordinates present at the moment it fires.
			getLatLong(placeName);
			VoiceGpsApplication.getInstance();
		}
	}

	/**
	 * Moves the panorama to the shared coordinates and enables street names, panning, zoom and
	 * navigation. It then animates over 2000 ms to tilt 20 and bearing 20 while keeping the
	 * current zoom. Finally it registers the listener that reports whether a panorama was found.
	 */
	@Override
	public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {

		if (panorama == null) {
			Log.e("streetViewPanorama", "streetViewPanorama is null");
		}
		Log.e("StreetView", "StreetView Lat" + latitude + "Longitude"
				+ longitude);
		// setPosition searches for the nearest panorama. Its outcome arrives later through
		// panoramaChangeListener, with a null location when none exists.
		panorama.setPosition(new LatLng(latitude, longitude));
		if (panorama == null) {
			Log.e("streetViewPanorama",
					"streetViewPanorama doesn't display anything");
			Toast.makeText(activity,
					"This Place Doesn't have streetview images",
					Toast.LENGTH_SHORT).show();
		}

		panorama.setStreetNamesEnabled(true);
		panorama.setPanningGesturesEnabled(true);
		panorama.setZoomGesturesEnabled(true);
		panorama.setUserNavigationEnabled(true);
		StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
				.orientation(new StreetViewPanoramaOrientation(20, 20))
				.zoom(panorama.getPanoramaCamera().zoom)
				.build();
		panorama.animateTo(camera, 2000);
		panorama
				.setOnStreetViewPanoramaChangeListener(panoramaChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ibtn_back:
				onBackPressed();
				break;
			// Opening the map needs either a WiFi connection or a general internet connection.
			// Otherwise the settings alert is shown.
			case R.id.img_map:
				if (NetworkManager.isWiFiConnected(activity)
						|| NetworkManager.isInternetConnected(activity)) {
					startGoogleMaps(placeName);
				} else {
					NetworkManager.showInternetSettingsAlert(activity);
				}
				break;
		}
	}

	private void startGoogleMaps(String address) {

		try {

			String s = "latitude_longitude";
			Log.e(s, String.valueOf(latitude) + ":" + longitude);
			String uri = String.format(Locale.ENGLISH, "geo:%f,%f", latitude,
					longitude);
			String link = "http://maps.google.com/maps?q=loc:" + latitude + ","
					+ longitude + " (" + address + ")";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(link));

			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.google.android.apps.maps"));
				startActivity(intent);
			} catch (ActivityNotFoundException e1) {
				Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
				startActivity(intent);
			}

			e.printStackTrace();
			Log.e("Exception", e.getMessage());
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled; its OK button finishes the activity.
	 */
	private void showNoStreetViewDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage("StreetView is not available for this place");
		dialog.setCancelable(false);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int whichButton) {
				dialogInterface.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Background lookup that starts from the GPS fix. With byPlaceName true, it geocodes the
	 * "place_name" extra (up to 5 matches) and takes the first match's coordinates. With false, it
	 * reverse-geocodes the GPS fix for one address. It then fills the address fields from the
	 * first result, and onPostExecute requests the panorama again.
	 */
	public class AddressProgress extends AsyncTask<Void, Void, Void> {

		boolean byPlaceName;

		public AddressProgress(boolean byPlaceName) {
			this.byPlaceName = byPlaceName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.e("onPreExecute", "In onPreExecute");
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				latitude = gpsTracker.getLatitude();
				longitude = gpsTracker.getLongitude();
				// A failed geocode keeps the GPS coordinates, and addresses keeps its earlier
				// value. The reads below then use that earlier list or throw into the outer catch.
				try {
					if (byPlaceName) {
						addresses = geocoder.getFromLocationName(getIntent()
								.getStringExtra("place_name"), 5);
						Log.e("addresses", String.valueOf(addresses.size()));
						Address location = addresses.get(0);
						latitude = location.getLatitude();
						longitude = location.getLongitude();

						// Override The PreviousData with the New One which we
						// got
					} else {
						addresses = geocoder.getFromLocation(latitude,
								longitude, 1);
					}
				} catch (Exception e) {
					Log.e("Exception", "Exception" + e.getMessage());
					e.printStackTrace();

				}

				address = addresses.get(0).getAddressLine(0);
				Log.e("Live Adress", "--->" + address);
				city = addresses.get(0).getLocality();
				state = addresses.get(0).getAdminArea();
				country = addresses.get(0).getCountryName();
				postalCode = addresses.get(0).getPostalCode();
				knownName = addresses.get(0).getFeatureName();
				Log.e("TAG",
						"doInBackground: "
								+ addresses.get(0).getCountryCode());

			} catch (Exception e) {
				Log.e("Exception", "Exception" + e.getMessage());
				e.printStackTrace();
				// doInBackground runs off the UI thread, so the alert is built inside
				// runOnUiThread. OK finishes the activity.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setTitle("GPS Route Finder");
						builder.setMessage(
								"Your Internet Connection might be Slow.")
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
												finish();
											}
										});
						AlertDialog alert11 = builder.create();
						alert11.show();
						dialog_flag = true;
					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Requesting the panorama again makes onStreetViewPanoramaReady apply the coordinates
			// computed in the background.
			try {
				streetViewPanoramaFragment
						.getStreetViewPanoramaAsync(activity);
			} catch (Exception e) {
				Log.e("Exception", "Exception in onPostExecute" + e.getMessage());
				e.printStackTrace();
				// If the slow-connection alert already set the flag, no second alert appears and
				// the flag is cleared instead.
				if (!dialog_flag) {
					dialog_flag = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("GPS Route Finder");
					builder.setMessage(
							"Place May be not having streetview Sorry!!")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
											finish();
										}
									});
					AlertDialog alert11 = builder.create();
					alert11.show();
				} else {
					dialog_flag = false;
				}
			}
		}
	}
}
