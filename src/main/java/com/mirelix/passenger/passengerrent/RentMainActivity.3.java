package com.mirelix.passenger.passengerrent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mirelix.passenger.R;
import com.mirelix.passenger.BlueTooth.SpUtils;
import com.mirelix.passenger.carmsgcard.CardPagerAdapter;
import com.mirelix.passenger.cominterface.AreaSelectInterface;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.Charge;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.support.GlobalContext;
import com.mirelix.passenger.ui.view.LoadingProgressDialog;
import com.mirelix.passenger.utils.BitmapUtils;
import com.mirelix.passenger.utils.MapUtils;
import com.mirelix.passenger.utils.RentUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map screen for renting. It shows the user's position, nearby cars by battery band, park zones of
 * the selected car and charge piles, and drives the location client.
 */
public class RentMainActivity extends PermissionActivity implements AMapLocationListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, AMapGestureListener, SensorEventListener, AMap.OnMapClickListener, AreaSelectInterface {
    @BindView(R.id.unrent_park_notice_layout)
    RelativeLayout unrentParkNoticeLayout;
    @BindView(R.id.left_right_guidance)
    RelativeLayout leftRightGuidance;
    private AMap aMap;
    private int myIconSize;
    private int iconSize;
    private int iconSizeBig;
    private int status;
    private int carStatus;
    private boolean isFirstGetLoc;
    private AMapLocationClient mapLocationClient;
    private AMapLocationClientOption mapLocationClientOption;
    private List<Car> showingCarList;
    private ArrayList<Marker> carParkMarker;
    private ArrayList<Polyline> carParkPolyline;
    private ArrayList<Polygon> carParkPolygon;
    private Marker myMarker;
    private Marker rentCarMarker;
    private Map<String, Marker> carMarkerList;
    private Map<String, Marker> carParkListMsg;
    private Map<String, Marker> chargeMarkerMap;
    private List<LatLng> list;
    private Car selectCar;
    private Marker selectMarker;
    private Marker selectParkMarker;
    private Car car;
    private LatLng latLngs;
    private long currentClickTime;
    private CardPagerAdapter mCardAdapter;


    private void drawMyMarker(LatLng latLng) {
        if (aMap == null) {
            return;
        }
        if (latLng == null) {
            return;
        }
        // An invisible "me" marker is dropped and rebuilt, so a hidden marker is never just moved.
        if (myMarker != null && !myMarker.isVisible()) {
            myMarker.remove();
            myMarker = null;
        }
        if (myMarker == null) {
            Bitmap bitmap =
                    BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.drawable.location_me);
            Bitmap backIcon = BitmapUtils.zoomBitmap(bitmap, myIconSize, myIconSize);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(backIcon);
            MarkerOptions markerOptions = new MarkerOptions().draggable(false).icon(bd).position(latLng).setFlat(true);
            markerOptions.anchor(0.5f, 0.5f);
            myMarker = aMap.addMarker(markerOptions);
        } else {
            myMarker.setPosition(latLng);
        }
    }


    private void drawCarMarker(Car car, boolean ifshowWin) {
        if (aMap == null) {
            return;
        }
        if (car == null) {
            return;
        }
        LatLng latLng = new LatLng(car.lat, car.lng);
        int imgid = 0;
        // Battery bands: below 20, 20–39, 40–59, 60–79, and 80 or more (anything else) uses
        // power100.
        if (car.electric < 20) {
            imgid = R.mipmap.power20;
        } else if (car.electric >= 20 && car.electric < 40) {
            imgid = R.mipmap.power40;
        } else if (car.electric >= 40 && car.electric < 60) {
            imgid = R.mipmap.power60;
        } else if (car.electric >= 60 && car.electric < 80) {
            imgid = R.mipmap.power80;
        } else {
            imgid = R.mipmap.power100;
        }

        Bitmap bitmap = null;
        if (car.parkList != null && car.parkList.size() > 0) {
            Bitmap bitmaps =
                    BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), imgid);
            bitmap = BitmapUtils.zoomBitmap(bitmaps, (int) (iconSize),
                    (int) (iconSize));
        } else {
            Bitmap bitmaps =
                    BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), imgid);
            bitmap = BitmapUtils.zoomBitmap(bitmaps, (int) (iconSize),
                    (int) (iconSize));
        }
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions
                .draggable(false)
                .icon(bd)
                .position(latLng)
                .setFlat(true)
                .title("离我最近");
        Marker marker = aMap.addMarker(markerOptions);
        MapUtils.MarkerAnimation(marker, 0);
        marker.setObject(car);
        if (ifshowWin) {
            marker.showInfoWindow();
        }
        // Markers are keyed by controllerId. list collects every drawn position so moveBound can
        // fit them all.
        carMarkerList.put(car.controllerId, marker);
        list.add(latLng);
    }

    private void drawRentingCarMarker(LatLng latLng) {
        if (aMap == null) {
            return;
        }
        if (latLng == null) {
            return;
        }
        // An invisible marker is removed and recreated rather than reused.
        if (rentCarMarker != null && !rentCarMarker.isVisible()) {
            rentCarMarker.remove();
            rentCarMarker = null;
        }

        if (rentCarMarker == null) {

            int imgid = 0;
            // The icon comes from the field car's battery and is chosen only when the marker is
            // created. Later calls only move it, so the icon keeps its first battery band.
            if (car.electric < 20) {
                imgid = R.mipmap.power20;
            } else if (car.electric >= 20 && car.electric < 40) {
                imgid = R.mipmap.power40;
            } else if (car.electric >= 40 && car.electric < 60) {
                imgid = R.mipmap.power60;
            } else if (car.electric >= 60 && car.electric < 80) {
                imgid = R.mipmap.power80;
            } else {
                imgid = R.mipmap.power100;
            }
            Bitmap bitmaps =
                    BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), imgid);
            Bitmap bitmap = BitmapUtils.zoomBitmap(bitmaps, iconSize, iconSize);
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
            rentCarMarker = aMap.addMarker(new MarkerOptions().draggable(false).icon(bd).position(latLng).setFlat(true));
        } else {
            rentCarMarker.setPosition(latLng);
        }
    }

    private Marker drawChargeMarker(Charge charge) {
        if (charge == null) {
            return null;
        }
        // A zero latitude or longitude counts as missing; the caller gets null and must skip it.
        if (charge.lat == 0 || charge.lng == 0) {
            return null;
        }
        LatLng latLng = new LatLng(charge.lat, charge.lng);
        Bitmap bitmap =
                BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.mipmap.charge_marker);
        Bitmap backIcon = BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize);
        final BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(backIcon);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions
                .draggable(false)
                .icon(bd)
                .position(latLng)
                .setFlat(true)
                .title(charge.pileName);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(charge);
        return marker;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        Log.e("xxx", marker.getId() + "----" + myMarker.getId());
        if (carMarkerList.containsValue(marker)) {
            if (selectCar != null && selectMarker != null) {
                // The previous selection is scaled back from its enlarged icon to iconSize before
                // the new one is enlarged, so only one car looks selected.
                Bitmap bitmap = selectMarker.getOptions().getIcon().getBitmap();
                selectMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(bitmap,
                        iconSize, iconSize)));
            }
            // Park zones from the earlier selection are cleared before this car's parks are drawn.
            cleanParkMarker();
            Car datasourcecar = (Car) marker.getObject();
            selectCar = datasourcecar;
            selectMarker = marker;
            currentClickTime = System.currentTimeMillis();
            Bitmap bitmap = selectMarker.getOptions().getIcon().getBitmap();

            if (selectCar != null && selectMarker != null) {
                selectMarker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(bitmap,
                        iconSizeBig, iconSizeBig)));
                if (selectCar.parkList == null || selectCar.parkList.size() <= 0) {
                    unrentParkNoticeLayout.setVisibility(View.GONE);
                } else {
                    showStopParkingMsg();
                    parkNoticeAnimation();
                }
            }

            replaceShowPop(datasourcecar);
            if (mCardAdapter != null) {
                Log.e("ssdf", "2");
                mCardAdapter.setIsShowRentBtn(false);
            }
            List<LatLng> listlng = new ArrayList<LatLng>();
            listlng.add(latLngs);
            if (datasourcecar != null) {
                listlng.add(new LatLng(datasourcecar.lat, datasourcecar.lng));
                Park np = MapUtils.getNearestPark(datasourcecar.parkList, latLngs);
                if (np != null) {
                    LatLng imgparknearest = new LatLng(np.lat, np.lng);
                    // These corners of the nearest park's square are added so the camera bounds
                    // hold the whole zone, not just its centre.
                    LatLng lean = getLatlng(np.parkDistance / 1000.0F, imgparknearest, 45);
                    LatLng SouthEast = getLatlng(np.parkDistance / 1000.0F, imgparknearest, 135);
                    LatLng SouthWest = getLatlng(np.parkDistance / 1000.0F, imgparknearest, 225);
                    LatLng NorthWest = getLatlng(np.parkDistance / 1000.0F, imgparknearest, 315);
                    listlng.add(lean);
                    listlng.add(SouthEast);
                    listlng.add(SouthWest);
                    listlng.add(NorthWest);
                }
                if (datasourcecar.parkList != null) {
                    for (Park park : datasourcecar.parkList) {
                        listlng.add(new LatLng(park.lat, park.lng));
                        drawParkCarMarker(park);
                    }
                }
            }
            // The bounds cover the user's last fix, the car, the nearest park's square and every
            // park of that car.
            MapUtils.moveBoundTop(listlng, aMap, 0.38F, 0.45F);
        } else if (!carParkListMsg.containsValue(marker) && chargeMarkerMap.containsValue(marker)) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                moveCamera(marker.getPosition());
                marker.showInfoWindow();
            }
        }
        // Always true, so every marker click is consumed and the map's own click handling never
        // runs. Clicks on park markers fall through both branches and do nothing.
        return true;
    }

    /**
     * Jumps instantly to zoom 18, north-up and flat. animateMoveCameras below does the same with
     * animation.
     */
    private void moveCamera(LatLng latLngs) {
        CameraPosition mCameraPosition = new CameraPosition.Builder()
                .target(latLngs).zoom(18f).bearing(0f)
                .tilt(0f).build();
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(mCameraPosition);
        aMap.moveCamera(update);
    }

    private void animateMoveCameras(LatLng latLngs) {
        CameraPosition mCameraPosition = new CameraPosition.Builder()
                .target(latLngs).zoom(18f).bearing(0f)
                .tilt(0f).build();
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(mCameraPosition);
        aMap.animateCamera(update);
    }

    private void drawParkRange(Park park) {
        List<LatLng> palist = new ArrayList<LatLng>();
        LatLng parknowLatLng = new LatLng(park.lat, park.lng);
        if (aMap == null) {
            return;
        }
        // parkDistance is in metres; dividing by 1000 gives km for getLatlng. The four corners at
        // 45/135/225/315 degrees form a north-aligned square whose half-side is about 0.707 ×
        // parkDistance.
        LatLng lean = getLatlng(park.parkDistance / 1000.0F, parknowLatLng, 45);
        LatLng SouthEast = getLatlng(park.parkDistance / 1000.0F, parknowLatLng, 135);
        LatLng SouthWest = getLatlng(park.parkDistance / 1000.0F, parknowLatLng, 225);
        LatLng NorthWest = getLatlng(park.parkDistance / 1000.0F, parknowLatLng, 315);
        palist.add(lean);
        palist.add(SouthEast);
        palist.add(SouthWest);
        palist.add(NorthWest);
        // ifCharge 0 draws the zone in blue with the blue pay icon. Any other value uses red.
        if (park.ifCharge == 0) {
            Polygon polygon = aMap.addPolygon(new PolygonOptions().
                    add(lean, SouthEast, SouthWest, NorthWest).
                    fillColor(getResources().getColor(R.color.blue_light)).
                    strokeWidth(0));
            carParkPolygon.add(polygon);
            // The polyline repeats the first corner at the end to close the dashed outline. The
            // polygon closes itself, so it lists each corner once.
            Polyline polyLine = aMap.addPolyline(new PolylineOptions().
                    add(lean, SouthEast, SouthWest, NorthWest, lean).
                    color(getResources().getColor(R.color.blue_stroke))
                    .width(8)
                    .setDottedLine(true));
            carParkPolyline.add(polyLine);

            // The selected park marker's icon is reset to the big size in the colour of the zone
            // just drawn.
            if (selectParkMarker != null) {
                Bitmap bitmap =
                        BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.mipmap.park_pay_blue);
                Bitmap backIcon = BitmapUtils.zoomBitmap(bitmap, iconSizeBig, iconSizeBig);
                selectParkMarker.setIcon(BitmapDescriptorFactory.fromBitmap(backIcon));
            }

        } else {
            Polygon polygon = aMap.addPolygon(new PolygonOptions().
                    add(lean, SouthEast, SouthWest, NorthWest).
                    fillColor(getResources().getColor(R.color.red_light)).
                    strokeWidth(0));
            carParkPolygon.add(polygon);
            Polyline polyLine = aMap.addPolyline(new PolylineOptions().
                    add(lean, SouthEast, SouthWest, NorthWest, lean).
                    color(getResources().getColor(R.color.red_stroke))
                    .width(8)
                    .setDottedLine(true));
            carParkPolyline.add(polyLine);

            if (selectParkMarker != null) {
                Bitmap bitmap =
                        BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), R.mipmap.park_pay_red);
                Bitmap backIcon = BitmapUtils.zoomBitmap(bitmap, iconSizeBig, iconSizeBig);
                selectParkMarker.setIcon(BitmapDescriptorFactory.fromBitmap(backIcon));
            }
        }
    }


    private void drawParkCarMarker(Park park) {
        if (park == null) {
            return;
        }
        LatLng parknowLatLng = new LatLng(park.lat, park.lng);
        if (aMap == null) {
            return;
        }
        drawParkRange(park);
        Bitmap bitmap = MapUtils.DrawParkNewMarker(this, park);
        final BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
        Marker parkmaker = null;
        // The anchor differs by ifCharge because the two icon kinds from DrawParkNewMarker are
        // pinned at different heights. Charging parks anchor near the icon's bottom.
        if (park.ifCharge == 0) {
            parkmaker = aMap.addMarker(new MarkerOptions().draggable(false).icon(bd)
                    .anchor(0.5f, 0.5f)
                    .position(parknowLatLng).setFlat(true));
        } else {
            parkmaker = aMap.addMarker(new MarkerOptions().draggable(false).icon(bd)
                    .anchor(0.5f, 0.79f)
                    .position(parknowLatLng).setFlat(true));
        }
        parkmaker.setObject(park);
        // Registered by parkId for click checks, and in carParkMarker so the markers can be
        // cleared later.
        carParkListMsg.put(park.parkId, parkmaker);
        carParkMarker.add(parkmaker);
    }

    // Offsets a point by a distance in km (about 111 km per degree) in the given bearing
    public static LatLng getLatlng(float L, LatLng latlng, double angle) {
        // Bearing is clockwise from north, so cos goes to latitude and sin to longitude, and the
        // east offset is divided by cos(latitude) because degrees of longitude shrink away from
        // the equator. Example: L = 0.1 km, angle 45, latitude 30 gives +0.1·0.707/111 ≈ 0.000637°
        // latitude and +0.0707/(0.866·111) ≈ 0.000736° longitude.
        return new LatLng(latlng.latitude + ((L * Math.cos(angle * Math.PI / 180)) / 111),
                latlng.longitude + ((L * Math.sin(angle * Math.PI / 180)) / (Math.cos(latlng.latitude * Math.PI /
                        180) * 111)));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        // A fix of exactly (0, 0) is treated as no fix and ignored.
        if (Double.compare(0, amapLocation.getLatitude()) == 0 && Double.compare(0, amapLocation.getLongitude())
                == 0) {
            return;
        }
        latLngs = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        // UI setup and the first camera move happen once, on the first usable fix while status is
        // 0.
        if (isFirstGetLoc && status == 0) {
            isFirstGetLoc = !isFirstGetLoc;
            checkUiState(true);
            initAreaState();
            animateMoveCameras(latLngs);
        }
        drawMyMarker(latLngs);
        // In status 1 the field car must be set, because its controllerId is read. When carStatus
        // is 1, the renting marker follows the user's own position.
        if (status == 1) {
            updateElect(car.controllerId);
            if (carStatus == 1) {
                drawRentingCarMarker(latLngs);
            }
        }
    }

    private void getNearCars(LatLng latLng) {
        LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this, "车辆刷新中...", 0);
        loadingProgressDialog.show();
        RentUtils.getNearCar(latLng.latitude, latLng.longitude, new RentUtils.GetNearCarCallback() {

            @Override
            public void getNearCar(List<Car> cars) {
                // Status is checked when the reply arrives, so cars that come back after status
                // leaves 0 are not drawn. The dialog is dismissed on both paths.
                if (cars == null || cars.size() == 0 || status != 0) {
                    MapUtils.moveBound(list, latLng, aMap);
                    if (loadingProgressDialog != null) {
                        loadingProgressDialog.dismiss();
                    }
                    return;
                }
                // Only the car nearest to latLng opens its info window. The rest are drawn without
                // one.
                Car datacar = MapUtils.getNearestCar(cars, latLng);
                selectCar = datacar;
                for (Car car : cars) {
                    if (car.equals(datacar)) {
                        drawCarMarker(car, true);
                    } else {
                        drawCarMarker(car, false);
                    }
                }

                // This path needs mCardAdapter to be non-null.
                mCardAdapter.addCardItem(cars);
                showingCarList = cars;
                MapUtils.moveBound(list, latLng, aMap);
                if (loadingProgressDialog != null) {
                    loadingProgressDialog.dismiss();
                }
            }
        });
    }

    public void activate() {
        // Idempotent: a client is created only when none exists, so repeated calls do not stack
        // location listeners.
        if (null == mapLocationClient) {
            mapLocationClient = new AMapLocationClient(this);
            mapLocationClientOption = new AMapLocationClientOption();
            //设置定位监听
            mapLocationClient.setLocationListener(this);
            //设置为低功耗定位模式
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位参数
            mapLocationClientOption.setInterval(5000);  // 5秒定位一次
            mapLocationClientOption.setNeedAddress(true); //设置返回地址信息
            mapLocationClient.setLocationOption(mapLocationClientOption);
            mapLocationClient.startLocation();
        }
    }

    public void deactivate() {
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
            mapLocationClient.onDestroy();
        }
        // Nulling the field lets a later activate() build a fresh client after the old one was
        // destroyed.
        mapLocationClient = null;
    }

    private void ifShowGuidance() {
        // A missing key reads as 0, so the left/right guidance shows until isOpen is stored as
        // non-zero.
        int isOpen = SpUtils.getInt("isOpen", 0);
        if (isOpen == 0) {
            leftRightGuidance.setVisibility(View.VISIBLE);
        } else {
            leftRightGuidance.setVisibility(View.GONE);
        }
    }
}
