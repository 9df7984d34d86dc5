/*
 * Location fixes, saved preferences and the chosen template all feed one path. stampLines builds
 * the text, refreshStamp shows it over the preview, and onPictureTaken builds the lines again and
 * hands them to drawStamp for the saved file. refreshStamp runs on resume, on each fix, after each
 * settings tap, on back-stack changes and when the template screen returns OK. The camera and GPS
 * updates are held only between onResume and onPause. stampDate is written by stampLines and read
 * by drawStamp, so the lines must be built before any drawing.
 */
package com.almefen.gps.navigation.map.location.route.Camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.gps.navigation.map.location.route.Camera.fragments.GridFragment;
import com.almefen.gps.navigation.map.location.route.Camera.preview.Preview;
import com.almefen.gps.navigation.map.location.route.Camera.utils.MediaUtilsKt;
import com.almefen.gps.navigation.map.location.route.R;
import com.almefen.gps.navigation.map.location.route.activity.GpsGalleryActivity;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.LocationActivity;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.StampTemplateActivity;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter.ColorAdapter;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter.DateTimeAdapter;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.adapter.TemplateAdapter;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.fragment.StampFragment;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.helper.HelperClass;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.interfaces.OnRecyclerItemClickListener;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.model.ColorModel;
import com.almefen.gps.navigation.map.location.route.cameraview.ui.model.TemplateModel;
import com.almefen.gps.navigation.map.location.route.utils.AppConstant;
import com.almefen.gps.navigation.map.location.route.utils.SharedPrefs;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * The GPS camera: the back camera's preview under the grid and the stamp, the shutter, and the
 * stamp's settings (template, location data, date format, colours, shown parts, grid). A captured
 * picture gets the stamp of the chosen template (built-in, or downloaded by StampTemplateActivity)
 * drawn on it and is saved as a JPEG, named after its date, in the app's pictures folder, which is
 * then handed to the media scanner.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {

    /** Takes the back key while a settings screen (the grid) is open over the camera. */
    public interface OnBackPressedListener {
        void doBack();
    }

    private Preview preview;
    private View controls;
    private View gridView;
    private TextView stampView;
    /**
     * While this is non-null, onBackPressed hands the back key, including the on-screen back
     * control's, to it instead of closing the camera.
     */
    private OnBackPressedListener onBackPressedListener;
    private LocationManager locationManager;
    private Geocoder geocoder;
    /**
     * The latest GPS fix, null until the first arrives; onPause stops updates but keeps this
     * value, so it survives pause and resume.
     */
    private Location fix;
    /**
     * The first geocoder result for fix, or null when geocoding fails or finds nothing; stampLines
     * then uses empty address parts.
     */
    private Address fixAddress;
    /** The date line of the last stamp lines, drawn in the date colour. */
    private String stampDate;

    public Preview getPreview() {
        return preview;
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    /**
     * Clears the camera controls and the stamp preview; showUI brings back both.
     */
    public void hideUi() {
        controls.setVisibility(View.GONE);
        stampView.setVisibility(View.GONE);
    }

    public void showUI() {
        controls.setVisibility(View.VISIBLE);
        stampView.setVisibility(View.VISIBLE);
    }

    /** Draws the grid saved by the grid screen over the preview. */
    public void updateGrid() {
        // The saved key picks GridDrawable's lines; with nothing saved, "preference_grid_none"
        // matches no case there, so no lines are drawn.
        gridView.setBackground(new GridDrawable(SharedPrefs.getString(this, "preference_grid", "preference_grid_none")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        preview = findViewById(R.id.preview);
        controls = findViewById(R.id.clCameraControls);
        gridView = findViewById(R.id.viewGrid);
        stampView = findViewById(R.id.tvStamp);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        geocoder = new Geocoder(this, Locale.getDefault());
        // Every control shares the one onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.ivCameraBack, R.id.ivShutter, R.id.ivStamp, R.id.ivTemplates, R.id.ivLocation, R.id.ivStampSettings, R.id.ivGrid, R.id.ivGallery}) {
            findViewById(id).setOnClickListener(this);
        }
        // Adding or popping a settings fragment re-reads the settings it may have changed and
        // redraws the stamp.
        getSupportFragmentManager().addOnBackStackChangedListener(this::refreshStamp);
        updateGrid();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();
        // Opening here and closing in onPause releases the camera whenever the screen leaves the
        // foreground.
        preview.openCamera();
        // Without fine-location permission or with GPS off, no fixes arrive, and the stamp falls
        // back to the saved location while fix is still null.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The last known fix, if any, fills the stamp at once instead of waiting for the first
            // update.
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) onLocationChanged(last);
            // Asks for updates about every 1000 ms, with a minimum distance of 0; each one goes to
            // onLocationChanged.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        }
        // Also picks up changes saved by the location screen, whose result is not handled in
        // onActivityResult.
        refreshStamp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        preview.closeCamera();
        // Stops the updates that onResume started; fix and fixAddress keep their last values.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onBackPressed() {
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCameraBack) {
            onBackPressed();
        } else if (id == R.id.ivShutter) {
            // The JPEG callback stamps and saves the picture, then restarts the preview, which the
            // camera stops after each capture.
            preview.takePicture((data, camera) -> {
                onPictureTaken(data);
                camera.startPreview();
            });
        } else if (id == R.id.ivStamp) {
            // Added over the camera with a back-stack entry, so back pops it and the back-stack
            // listener refreshes the stamp.
            getSupportFragmentManager().beginTransaction().add(R.id.flCameraFragment, new StampFragment()).addToBackStack(null).commit();
        } else if (id == R.id.ivGrid) {
            getSupportFragmentManager().beginTransaction().add(R.id.flCameraFragment, new GridFragment(this)).addToBackStack(null).commit();
        } else if (id == R.id.ivTemplates) {
            // Only this request's RESULT_OK is handled in onActivityResult.
            startActivityForResult(new Intent(this, StampTemplateActivity.class), AppConstant.REQUEST_CODE_OPEN_UPDATE_STAMP);
        } else if (id == R.id.ivLocation) {
            startActivityForResult(new Intent(this, LocationActivity.class), AppConstant.REQUEST_CODE_OPEN_UPDATE_LOCATION);
        } else if (id == R.id.ivGallery) {
            startActivity(new Intent(this, GpsGalleryActivity.class));
        } else if (id == R.id.ivStampSettings) {
            showStampSettings();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The template screen answers RESULT_OK once a downloaded template is chosen.
        if (requestCode == AppConstant.REQUEST_CODE_OPEN_UPDATE_STAMP && resultCode == RESULT_OK) refreshStamp();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        fix = location;
        try {
            // Asks for at most one address for the fix's coordinates.
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // A null or empty result, like an IOException, leaves fixAddress null, so the stamp
            // keeps its coordinates but loses the address lines.
            fixAddress = found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            fixAddress = null;
        }
        // The new fix reaches the stamp only in Automatic mode; in Manual mode the lines come out
        // the same as before.
        refreshStamp();
    }

    /** Date formats, colours and the shown parts of the stamp, each saved as it is tapped. */
    private void showStampSettings() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.fragment_template);
        String[] formats = getResources().getStringArray(R.array.stamp_date_formats);
        // A one-element array lets the tap lambda, which is built before the adapter exists, reach
        // that adapter to mark the chosen format.
        DateTimeAdapter[] dates = new DateTimeAdapter[1];
        dates[0] = new DateTimeAdapter(this, formats, onTap(pos -> {
            SharedPrefs.save(this, SharedPrefs.DATE_FORMAT, formats[pos]);
            dates[0].refAdapter(formats[pos]);
        }));
        List<ColorModel> colors = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.stamp_color_names);
        int[] values = getResources().getIntArray(R.array.stamp_color_values);
        // Names and values are paired by index, so the values array must be at least as long as
        // the names array.
        for (int i = 0; i < names.length; i++) colors.add(new ColorModel(names[i], values[i]));
        List<TemplateModel> parts = new ArrayList<>();
        parts.add(new TemplateModel(getString(R.string.address), SharedPrefs.getBoolean(this, SharedPrefs.IS_ADDRESS, true), SharedPrefs.IS_ADDRESS));
        // The same "is_lat_lng" literal is read again in stampLines; the two must stay equal.
        parts.add(new TemplateModel(getString(R.string.lat_long), SharedPrefs.getBoolean(this, "is_lat_lng", true), "is_lat_lng"));
        parts.add(new TemplateModel(getString(R.string.date_time), SharedPrefs.getBoolean(this, SharedPrefs.IS_DATE_TIME, true), SharedPrefs.IS_DATE_TIME));
        list(sheet, R.id.rvDateFormat, dates[0]);
        list(sheet, R.id.rvAddressColor, new ColorAdapter(this, colors, onTap(pos -> SharedPrefs.save(this, SharedPrefs.ADDRESS_COLOR, colors.get(pos).getColor()))));
        list(sheet, R.id.rvDateColor, new ColorAdapter(this, colors, onTap(pos -> SharedPrefs.save(this, SharedPrefs.DATE_TIME_COLOR, colors.get(pos).getColor()))));
        // The empty body leaves only the refresh that onTap adds after every tap.
        list(sheet, R.id.rvTemplateParts, new TemplateAdapter(this, parts, onTap(pos -> {
        })));
        // Closing the sheet refreshes once more, whatever was tapped.
        sheet.setOnDismissListener(d -> refreshStamp());
        sheet.show();
    }

    private void list(BottomSheetDialog sheet, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = sheet.findViewById(id);
        // Date formats and stamp parts are vertical lists; the two colour rows scroll
        // horizontally.
        list.setLayoutManager(new LinearLayoutManager(this, id == R.id.rvDateFormat || id == R.id.rvTemplateParts ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
    }

    private interface OnTap {
        void tapped(int pos);
    }

    /**
     * Adapts a position callback to the adapters' listener: each tap first runs it (usually saving
     * a setting) and then refreshes the preview stamp. Long presses do nothing.
     */
    private OnRecyclerItemClickListener onTap(OnTap tap) {
        return new OnRecyclerItemClickListener() {
            @Override
            public void OnClick_(int pos, View v) {
                tap.tapped(pos);
                refreshStamp();
            }

            @Override
            public void OnLongClick_(int pos, View v) {
            }
        };
    }

    /**
     * The stamp's lines: the address, the coordinates and the date, as the settings show them. The
     * location is the device's fix and its geocoded address in the Automatic mode, once there is a fix;
     * otherwise (Manual, or no fix yet) the one that the location screen saved.
     */
    private List<String> stampLines() {
        String address, area, lat, lng;
        // With no saved location type, the mode is Automatic.
        boolean automatic = AppConstant.AUTOMATIC.equals(SharedPrefs.getString(this, SharedPrefs.LOCATION_TYPE, AppConstant.AUTOMATIC));
        if (automatic && fix != null) {
            // Formats with at most six decimals and drops trailing zeros, using the default
            // locale's separator: 12.3456789 gives 12.345679 and 10.5 gives 10.5.
            DecimalFormat format = new DecimalFormat("#.######");
            lat = format.format(fix.getLatitude());
            lng = format.format(fix.getLongitude());
            address = fixAddress == null ? "" : nonNull(fixAddress.getAddressLine(0));
            // Locality, admin area and country, with any null or empty ones skipped.
            area = fixAddress == null ? "" : join(fixAddress.getLocality(), fixAddress.getAdminArea(), fixAddress.getCountryName());
        } else {
            // Manual mode, or Automatic before any fix: these are the values the location screen
            // saved.
            lat = SharedPrefs.getString(this, SharedPrefs.LATITUDE, "");
            lng = SharedPrefs.getString(this, SharedPrefs.LONGITUDE, "");
            address = SharedPrefs.getString(this, SharedPrefs.LOC_LINE_1_ADDRESS, "");
            area = join(SharedPrefs.getString(this, SharedPrefs.LOC_LINE_2_CITY, ""), SharedPrefs.getString(this, SharedPrefs.LOC_LINE_3_STATE, ""),
                    SharedPrefs.getString(this, SharedPrefs.LOC_LINE_4_COUNTRY, ""));
        }
        List<String> lines = new ArrayList<>();
        // Each part needs both its AppConstant flag and its saved switch, which is on when
        // unsaved.
        if (AppConstant.IS_ADDRESS && SharedPrefs.getBoolean(this, SharedPrefs.IS_ADDRESS, true)) {
            if (!address.isEmpty()) lines.add(address);
            // The area line is skipped when the address already contains it: for the address "5
            // High St, Leeds, England, United Kingdom", the area "Leeds, England, United Kingdom"
            // adds no line.
            if (!area.isEmpty() && !address.contains(area)) lines.add(area);
        }
        // Only the latitude is checked, so an empty saved latitude drops the coordinates line even
        // when a longitude is saved.
        if (AppConstant.IS_LAT_LNG_TEMPLATE && SharedPrefs.getBoolean(this, "is_lat_lng", true) && !lat.isEmpty()) {
            lines.add(getString(R.string.stamp_lat_long, lat, lng));
        }
        if (AppConstant.IS_DATE_TIME && SharedPrefs.getBoolean(this, SharedPrefs.IS_DATE_TIME, true)) {
            // Kept in stampDate so drawStamp can find the date line by equality and give it the
            // date colour.
            stampDate = HelperClass.setDateTimeFormat(SharedPrefs.getString(this, SharedPrefs.DATE_FORMAT, AppConstant.DEFAULT_DATE_FORMAT));
            lines.add(stampDate);
        }
        // The custom line is added after the other parts whenever IS_CUS_1 is set.
        if (AppConstant.IS_CUS_1) lines.add(AppConstant.CUSTUM_NAME_1_VALUE);
        return lines;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Joins the non-empty parts with ", ": ("Paris", null, "France") gives "Paris, France", and
     * all-empty parts give an empty string.
     */
    private static String join(String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) out.append(out.length() > 0 ? ", " : "").append(part);
        }
        return out.toString();
    }

    /** Shows the stamp as the next picture will carry it. */
    private void refreshStamp() {
        // One stamp line per text row; the band colour follows the same template rule as the saved
        // picture.
        stampView.setText(String.join("\n", stampLines()));
        stampView.setBackgroundColor(bandColor(template()));
    }

    /** The folder of the chosen downloaded template, or null while a built-in one is chosen. */
    private File downloadedTemplate() {
        File folder = new File(SharedPrefs.getString(this, "stamp_path", ""));
        // A downloaded template counts only with a non-negative stamp_id and an existing folder at
        // the saved path; otherwise the built-in choice applies.
        return SharedPrefs.getInt(this, "stamp_id", -1) >= 0 && folder.isDirectory() ? folder : null;
    }

    /** The built-in template (0 to 11) whose place and alignment the stamp takes; a downloaded one sits as 1's. */
    private int template() {
        // Saved built-in ids are treated as 1-based: stored 1 gives index 0 and stored 12 gives
        // 11.
        return downloadedTemplate() != null ? 0 : SharedPrefs.getInt(this, SharedPrefs.SELECTED_STAMP_ID, AppConstant.STAMP_FORMAT_1) - 1;
    }

    /** The band's colour: a downloaded template's colors.txt (a dark band without it), else black for 1-6, blue for 7-12. */
    private int bandColor(int template) {
        File folder = downloadedTemplate();
        // Indexes 0-5 get the translucent black band and 6 and up the blue one; the top byte is
        // alpha, 0x99 about 60% and 0xCC about 80%.
        if (folder == null) return template < 6 ? 0x99000000 : 0xCC1A237E;
        try (Scanner colors = new Scanner(new File(folder, "colors.txt"))) {
            // Only the first whitespace-separated token of colors.txt is read. A missing file, an
            // empty file or a token that parseColor rejects all fall back to the dark band.
            return Color.parseColor(colors.next());
        } catch (IOException | RuntimeException e) {
            return 0x99000000;
        }
    }

    private void onPictureTaken(byte[] jpeg) {
        // A null or undecodable JPEG stops here with an error toast, and nothing is saved.
        Bitmap picture = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (picture == null) {
            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The lines are rebuilt at capture time so that the date is current and stampDate matches
        // the date line that drawStamp colours.
        List<String> lines = stampLines();
        stampView.setText(String.join("\n", lines));
        Bitmap stamped = drawStamp(picture, lines);
        // The millisecond time in the name keeps quick shots apart; Locale.US keeps the digits
        // ASCII whatever the device language.
        File file = new File(MediaUtilsKt.photoFolder(this), "GPS_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 95 of 100; a failed write shows a toast and skips the media scan.
            stamped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.camera_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Scans every file in the folder, not only the new one.
        MediaUtilsKt.scanMedia(this);
        Toast.makeText(this, R.string.photo_saved, Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws the stamp of the chosen template onto a copy of the picture: a band of the lines, the
     * address in its colour and the date in its own. Built-in templates 1-3 and 7-9 sit at the
     * bottom, 4-6 and 10-12 at the top; their text is left, centred or right aligned in turn.
     */
    private Bitmap drawStamp(Bitmap picture, List<String> lines) {
        int template = template();
        // A mutable ARGB_8888 copy, because bitmaps decoded from bytes are immutable by default
        // and a Canvas needs a mutable bitmap.
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 1/28 of the width: a 4032 px wide photo gets 144 px text and 72 px of
        // padding.
        float size = out.getWidth() / 28f, pad = size / 2;
        // Each line takes 1.3 text sizes, plus padding above and below: three lines at 144 px give
        // 3 × 187.2 + 144 = 705.6 px.
        float height = lines.size() * size * 1.3f + 2 * pad;
        // Indexes 0-2 and 6-8 give an even quotient, so the band goes at the bottom; 3-5 and 9-11
        // give an odd one, so it goes at the top. For example, index 4 gives 4 / 3 = 1, which puts
        // the band at the top.
        boolean top = (template / 3) % 2 == 1;
        float y = top ? 0 : out.getHeight() - height;
        paint.setColor(bandColor(template));
        canvas.drawRect(0, y, out.getWidth(), y + height, paint);
        paint.setTextSize(size);
        // Paint.Align is declared in the order LEFT, CENTER, RIGHT, so index % 3 cycles through
        // them: index 4 gives 1, which is CENTER.
        Paint.Align align = Paint.Align.values()[template % 3];
        paint.setTextAlign(align);
        // The text's anchor x: pad from the left edge, the middle of the width, or pad from the
        // right edge.
        float x = align == Paint.Align.LEFT ? pad : align == Paint.Align.CENTER ? out.getWidth() / 2f : out.getWidth() - pad;
        for (String line : lines) {
            // Each baseline steps one line height down; with pad = size / 2, the first baseline
            // sits at band top + 1.5 × size, 216 px for 144 px text.
            y += size * 1.3f;
            // Only the date line takes the date colour, yellow when unsaved; every other line
            // takes the address colour, white when unsaved.
            paint.setColor(line.equals(stampDate) ? SharedPrefs.getInt(this, SharedPrefs.DATE_TIME_COLOR, Color.YELLOW)
                    : SharedPrefs.getInt(this, SharedPrefs.ADDRESS_COLOR, Color.WHITE));
            canvas.drawText(line, x, y + pad - size * 0.3f, paint);
        }
        return out;
    }

    /** The grid over the preview: lines at fractions of the width and height, or the diagonals. */
    static class GridDrawable extends Drawable {
        final String grid;
        private final Paint paint = new Paint();

        GridDrawable(String grid) {
            this.grid = grid;
            paint.setColor(0x99FFFFFF);
            paint.setStrokeWidth(2);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            // 1 / 2.618 ≈ 0.382, so the phi grid puts its lines at about 38.2% and 61.8% of each
            // side.
            float phi = 1 / 2.618f;
            float[] xs, ys;
            // Any key not listed here, including the none choice, draws nothing.
            switch (grid) {
                case "preference_grid_3x3": xs = ys = new float[]{1 / 3f, 2 / 3f}; break;
                case "preference_grid_phi_3x3": xs = ys = new float[]{phi, 1 - phi}; break;
                // Three vertical lines and one horizontal line make 4 columns by 2 rows.
                case "preference_grid_4x2": xs = new float[]{0.25f, 0.5f, 0.75f}; ys = new float[]{0.5f}; break;
                case "preference_grid_crosshair": xs = ys = new float[]{0.5f}; break;
                case "preference_grid_diagonals":
                    canvas.drawLine(b.left, b.top, b.right, b.bottom, paint);
                    canvas.drawLine(b.right, b.top, b.left, b.bottom, paint);
                    return;
                default: return;
            }
            // Fractions are taken of the bounds, so the lines follow the view's size.
            for (float x : xs) canvas.drawLine(b.left + x * b.width(), b.top, b.left + x * b.width(), b.bottom, paint);
            for (float y : ys) canvas.drawLine(b.left, b.top + y * b.height(), b.right, b.top + y * b.height(), paint);
        }

        /**
         * Alpha and colour filters are ignored; the paint's own translucent white is what gets
         * drawn.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
