/*
 * Base activity for screens that show a Google map together with the device location. onCreate
 * lets a subclass set its layout, then creates the handler, gets the location retriever and wires
 * the header views to overridable do*Pressed hooks. On each resume it requests the map fragment's
 * map asynchronously if none is held yet, then starts location retrieval when needGPS is set.
 * onMapReady stores the map, centers it on the last known location and applies gestures and zoom.
 * Location readings reach subclasses through refreshLocalizacao on the handler, and map padding is
 * recomputed from the heights of the bottom sheet and the updating banner.
 */
package br.com.gardaza.passenger.drivermachine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import br.com.gardaza.passenger.drivermachine.gps.GPSDataObj;
import br.com.gardaza.passenger.drivermachine.gps.ICallbackLocalization;
import br.com.gardaza.passenger.drivermachine.mapa.LatLngInterpolator;
import br.com.gardaza.passenger.drivermachine.obj.GCM.MessageController;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.gardaza.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.gardaza.passenger.drivermachine.util.CheckApp;
import br.com.gardaza.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.gardaza.passenger.drivermachine.util.Util;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapControllerActivity extends BaseFragmentActivity
        implements ViewTreeObserver.OnGlobalLayoutListener, ICallbackLocalization
        , OnMapReadyCallback {

    public static final long REPEAT_WAIT_LOCATION = 25000;

    /**
     * Set after the first global layout pass has triggered a padding update; later passes return
     * early because nothing in this class clears it.
     */
    protected boolean hitted = false;
    /**
     * Cleared on every onResume before anything else runs.
     */
    protected boolean firstRefreshLocationDone = false;
    /**
     * Passed to setUpLocationRetriever on each resume; when false, no permission check happens and
     * no retrieval starts.
     */
    protected boolean needGPS = true;
    /**
     * Set when the user cancels the enable-GPS screen (request 1001), so later resumes refresh the
     * location instead of showing that screen again.
     */
    protected boolean ignoreOnResumeGPSDialog = false;
    /**
     * True once permission was found or granted, false after a denial.
     */
    protected boolean permissaoGPS = false;
    protected boolean hasMovedMap = false;
    protected Handler handler;
    protected MessageController mc;
    protected LocationGooglePlayRetriever locRet;
    private GoogleMap mapController;
    private SupportMapFragment mapViewFragment;
    private UiSettings ui;

    public int DEFAULT_INITIAL_ZOOM = 15;

    private GPSDataObj ultimoGPSObj;

    protected StatusMainButtonEnum statusMainButton;

    protected ImageView imgConfig;
    protected ImageView imgHistorico;
    protected ImageView imgFavoritos;
    protected RelativeLayout layMensagem;
    protected ImageView imgNovaMensagem;

    protected ViewGroup mapRelativeLayout;

    /**
     * Last values passed to setPadding by updateMapPadding(int, int); they are only recorded while
     * a map exists.
     */
    public int mapTopPadding = 0;
    public int mapBottomPadding = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before inicializarView so that its findViewById calls see the subclass layout; with
        // the empty base hook every lookup returns null and no listener is set.
        setContentView();
        // Built on the creating thread's looper, so the Runnables posted in this class run on the
        // UI thread.
        handler = new Handler();
        locRet = LocationGooglePlayRetriever.getInstance(this);
        inicializarView();
    }

    protected void setContentView() {
    }

    /**
     * The map arrives here from getMapAsync in setUpMapIfNeeded. It is centered on the retriever's
     * current location first, when one exists, and then zoomed, so the screen opens on the user at
     * the default zoom.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mapController = googleMap;
        if (locRet != null) {
            final Location location = locRet.getCurrentLocation();
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                mapController.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
        inicializarMapa();
        setupDefaultCamera(false);
    }

    /**
     * zoomTo keeps the current center. If the first move throws, the maps library is initialized
     * and the move retried once; a second failure is not caught. The marker listener returns true,
     * which consumes the tap so the map neither opens an info window nor moves the camera to the
     * marker.
     */
    public void setupDefaultCamera(final boolean animar) {
        try {
            mapController.moveCamera(CameraUpdateFactory.zoomTo(MapControllerActivity.this.DEFAULT_INITIAL_ZOOM));
        } catch (Exception e) {
            MapsInitializer.initialize(MapControllerActivity.this);
            mapController.moveCamera(CameraUpdateFactory.zoomTo(MapControllerActivity.this.DEFAULT_INITIAL_ZOOM));
        }

        // Consome o clique nos markers
        mapController.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                return true;
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    protected void inicializarMapa() {
        Util.log("INICIALIZANDO MAPA ------------ ");

        // enabledGesture and disabledGesture both use ui, which is only assigned here, so they
        // need the map to be ready first.
        ui = mapController.getUiSettings();
        this.mapController.setMaxZoomPreference(19);

        this.enabledGesture();
    }

    protected void disabledGesture() {
        ui.setAllGesturesEnabled(false);
    }

    /**
     * Restores the interactive set after disabledGesture turned every gesture off: zoom, scroll
     * and rotate by touch are allowed, while tilt, the zoom buttons and the my-location button
     * stay off.
     */
    protected void enabledGesture() {
        ui.setZoomControlsEnabled(false);
        ui.setZoomGesturesEnabled(true);
        ui.setTiltGesturesEnabled(false);
        ui.setScrollGesturesEnabled(true);
        ui.setRotateGesturesEnabled(true);
        ui.setMyLocationButtonEnabled(false);
    }

    protected void doConversasPressed() {
    }

    /**
     * Each header view may be absent from a subclass layout, so a listener is only attached when
     * the lookup succeeds. imgNovaMensagem and mapRelativeLayout are stored unchecked;
     * updateMapMargin dereferences mapRelativeLayout directly.
     */
    protected void inicializarView() {
        imgConfig = (ImageView) findViewById(R.id.imgHeaderMenu);
        if(imgConfig != null) {
            imgConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    doConfigPressed();
                }
            });
        }
        imgHistorico = (ImageView) findViewById(R.id.imgHistorico);
        if(imgHistorico != null) {
            imgHistorico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    doHistoricoPressed();
                }
            });
        }
        imgFavoritos = (ImageView) findViewById(R.id.imgFavoritos);
        if(imgFavoritos != null) {
            imgFavoritos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    doFavoritosPressed();
                }
            });
        }
        layMensagem = (RelativeLayout) findViewById(R.id.layHeaderMensagem);
        if(layMensagem != null){
            layMensagem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doConversasPressed();
                }
            });
        }
        imgNovaMensagem = (ImageView)findViewById(R.id.imgNovaMensagem);
        mapRelativeLayout = (ViewGroup) findViewById(R.id.map_relative_layout);
    }

    protected void doConfigPressed() {
    }

    protected void doHistoricoPressed() {
    }

    protected void doFavoritosPressed() {
    }

    protected void doCalculadoraPressed() {
    }

    protected void doMainButtonPressed() {
    }

    /**
     * The dialog is cancelable, so back only dismisses it, while the OK button also finishes the
     * activity.
     */
    protected void createGpsDisabledAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.gps_desligado)
                .setTitle(R.string.aviso)
                .setCancelable(true)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNegativeButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        this.firstRefreshLocationDone = false;

        super.onResume();
        CheckApp.setRunning(true);

        // Created once and kept across later resumes.
        if (this.mc == null) {
            this.mc = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);
        }

        this.setUpMapIfNeeded();

        // Runs after the map request, but the map itself is delivered later through onMapReady.
        this.setUpLocationRetriever(this.needGPS);
    }

    @Override
    public void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Readings are posted to the handler so that refreshLocalizacao runs on the UI thread. A
     * reading flagged as first is downgraded when its LatLng equals the previous reading's, and
     * ultimoGPSObj is updated only after the refresh so the comparison always uses the prior fix.
     * For example, first=true with the same coordinates as the last fix gives
     * refreshLocalizacao(false).
     */
    @Override
    public void measurementTaken(final GPSDataObj gpsObj, final boolean first) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean newLocation = first;

                if(ultimoGPSObj != null && ultimoGPSObj.getLatLng().equals(gpsObj.getLatLng())){
                    newLocation = false;
                }

                refreshLocalizacao(newLocation);

                ultimoGPSObj = gpsObj;
            }
        });
    }

    protected void refreshLocalizacao(final boolean isFirst) {

    }

    @Override
    public void measurementError(ConnectionResult connectionResult) {
    }


    @Override
    public void onGlobalLayout() {
        if(this.hitted){
            return;
        }
        // The 0 is only the fallback bottom padding used when no bottom sheet view is found.
        this.updateMapPadding(0);
        this.hitted = true;
    }

    /**
     * With permission, retrieval starts, and either the enable-GPS screen is shown under request
     * code 1001, which onActivityResult handles, or the location is refreshed. Without permission,
     * onLocationPermissionDenied is called only when the stored flag says the user refused;
     * otherwise nothing happens here.
     */
    private void setUpLocationRetriever(boolean fazIt) {
        if(locRet == null) {
            locRet = LocationGooglePlayRetriever.getInstance(this);
        }

        if (fazIt) {
            boolean temPermissao = Util.hasLocationPermission(this, false);
            if (temPermissao) {
                permissaoGPS = true;
                locRet.startRetrieval(this, this);

                if (locRet.checkGPSActive(false, this) == false && !ignoreOnResumeGPSDialog) {
                    locRet.showDialog(this, 1001);
                } else {
                    this.refreshLocalizacao(false);
                }
            } else{
                // This flag is written by onRequestPermissionsResult.
                final SharedPreferences pr = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE);
                final boolean isDeniedByUser = pr.getBoolean("PERMISSION_DENIED_BY_USER", false);
                if(isDeniedByUser) {
                    this.onLocationPermissionDenied();
                }
            }
        }
    }

    /**
     * Only requests a map while none is held. If the layout has no R.id.map fragment,
     * mapController stays null and every method that checks it skips its map work.
     */
    private void setUpMapIfNeeded() {
        if (mapController != null) {
            return;
        }
        mapViewFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));

        if(mapViewFragment != null) {
            mapViewFragment.getMapAsync(this);
        }
    }

    protected void onLocationPermissionDenied(){
        this.permissaoGPS = false;
    }

    protected boolean hasGoogleMapController(){
        return this.mapController != null;
    }

    protected GoogleMap getGoogleMapController(){
        return this.mapController;
    }

    private FrameLayout layBottomSheet;
    private View layAtualizando;

    /**
     * The work is posted so that view heights are read after the current message, once layout has
     * run. Bottom padding is the bottom sheet's height when that view exists, otherwise the
     * argument. Top padding is navbar_size plus the updating banner's height while it is visible.
     * For example, with navbar_size at 150 px, a visible 60 px banner and a 400 px sheet, the
     * result is top 210 and bottom 400 whatever padding was passed in.
     */
    public void updateMapPadding(final int padding){
        handler.post(() -> {
            if(layBottomSheet == null){
                layBottomSheet = findViewById(R.id.layBottomSheet);
            }
            if(layAtualizando == null){
                layAtualizando = findViewById(R.id.layAtualizando);
            }

            int newPadding = padding;

            if(layBottomSheet != null){
                newPadding = layBottomSheet.getHeight();
            }

            int topPadding = (layAtualizando != null && layAtualizando.getVisibility() == View.VISIBLE) ? layAtualizando.getHeight() : 0;

            int newTopPadding = ((int)getResources().getDimension(R.dimen.navbar_size)) + topPadding;

            final int finalNewPadding = newPadding;
            handler.post(() -> updateMapPadding(newTopPadding, finalNewPadding));
        });

    }

    /**
     * Ajusta o map padding para qualquer coisa (por enquanto trabalhando com 2 valores somente para top e bottom)
     */
    public void updateMapPadding(final int paddingTop, final int paddingBottom){
        // The fields are recorded at once, but setPadding runs on a later handler message with
        // fixed 5 px side padding. Without a map nothing is recorded.
        if(mapController != null) {
            handler.post(() -> mapController.setPadding(5, paddingTop, 5, paddingBottom));
            this.mapTopPadding = paddingTop;
            this.mapBottomPadding = paddingBottom;
        }
    }

    /**
     * Only the top inset is applied as map padding, with the other sides at 0. The bottom gap
     * becomes a margin on mapRelativeLayout through a newly built LayoutParams that replaces the
     * container's previous params entirely. The mapTopPadding and mapBottomPadding fields are not
     * updated.
     */
    public void updateMapMargin(int topPadding, int bottomPadding){
        if(mapController != null) {
            mapController.setPadding(0, topPadding, 0, 0);
        }

        RelativeLayout.LayoutParams newParams
                = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        newParams.bottomMargin = bottomPadding;
        newParams.topMargin = 0;
        newParams.leftMargin = 0;
        newParams.rightMargin = 0;

        mapRelativeLayout.setLayoutParams(newParams);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 matches the showDialog call in setUpLocationRetriever; only a cancel changes state.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ignoreOnResumeGPSDialog = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission counts as granted only when at least two results came back and the first two
        // are both granted. For example, [GRANTED, DENIED] stores the denied flag and clears
        // permissaoGPS. An empty result array stores the denied flag but leaves permissaoGPS
        // unchanged. commit writes the preference synchronously.
        switch (requestCode) {
            case 1508: {
                SharedPreferences.Editor editor = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE).edit();

                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults.length >= 2
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                        this.permissaoGPS = true;
                        editor.putBoolean("PERMISSION_DENIED_BY_USER", false);
                        this.refreshLocalizacao(true);

                    } else {
                        //Se usuário não concordou então desabilita a função do App
                        this.permissaoGPS = false;
                        editor.putBoolean("PERMISSION_DENIED_BY_USER", true);
                    }
                } else {
                    // If request is cancelled, the result arrays are empty.
                    editor.putBoolean("PERMISSION_DENIED_BY_USER", true);
                }

                editor.commit();
            }
        }
    }

    /**
     * The runnable is stored as the marker's tag and each tick checks that the tag is still this
     * runnable, so starting a new animation on the same marker stops the older loop. Progress t is
     * elapsed/duration and is eased before interpolating from the position captured at call time.
     * For example, with 1000 ms at 500 ms elapsed, t=0.5 gives v=0.5, which is halfway. Ticks
     * repeat every 10 ms until t reaches 1.
     */
    public void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator, final float durationInMs) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        final Runnable run = new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Calculate progress using interpolator
                if (marker.getTag() == this) {
                    elapsed = SystemClock.uptimeMillis() - start;
                    t = elapsed / durationInMs;
                    v = interpolator.getInterpolation(t);

                    marker.setPosition(latLngInterpolator.interpolate(v, startPosition, finalPosition));

                    // Repeat till progress is complete.
                    if (t < 1) {
                        handler.postDelayed(this, 10);
                    }
                }
            }
        };

        marker.setTag(run);
        handler.post(run);
    }
}
