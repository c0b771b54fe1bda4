/*
 * Draws cars and parks on an AMap and moves its camera. Car icons are picked by battery band and
 * park colours by ifCharge. Each marker added here carries its model through setObject and is
 * stored in the caller's map, so later calls such as setRindingCarPosition can find it. Every
 * moveBound overload ends in the five-argument form, which builds a bounding box, stretches it
 * north and south to keep screen bands free, and animates the camera to it.
 */
package com.mirelix.passenger.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.mirelix.passenger.R;
import com.mirelix.passenger.rest.model.Car;
import com.mirelix.passenger.rest.model.RentTrip;
import com.mirelix.passenger.rest.model.response.Park;
import com.mirelix.passenger.support.GlobalContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drawing cars and parks on the map and moving its camera. Car markers are keyed by controllerId,
 * park markers by parkId.
 */
public class MapUtils {
    /** Padding in px between the fitted points and the map's edges. */
    private static final int BOUND_PADDING = 100;

    /**
     * moveCamera jumps at once; animateCamera below moves with an animation.
     */
    public static void moveCamera(LatLng latLng, float zoom, AMap aMap) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public static void animateCamera(LatLng latLng, float zoom, AMap aMap) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public static void moveBound(List<LatLng> latLngs, AMap aMap) {
        // Default padding and no free bands.
        moveBound(latLngs, aMap, BOUND_PADDING, 0f, 0f);
    }

    public static void moveBound(List<LatLng> latLngs, LatLng center, AMap aMap) {
        moveBound(latLngs, center, aMap, 0f);
    }

    /**
     * Fits the points with center in the middle of the map: each point is mirrored through center.
     * ratio is the share of the map height kept free above and below them.
     */
    public static void moveBound(List<LatLng> latLngs, LatLng center, AMap aMap, float ratio) {
        // Mirroring each point through center makes the box symmetric about it, so center lands in
        // the middle of the map: center (30, 120) and point (30.01, 120.02) add the mirror point
        // (29.99, 119.98). center itself is included, so a lone center still gives a box.
        List<LatLng> points = new ArrayList<>();
        if (center != null) {
            points.add(center);
        }
        if (latLngs != null) {
            for (LatLng p : latLngs) {
                points.add(p);
                if (center != null) {
                    points.add(new LatLng(2 * center.latitude - p.latitude, 2 * center.longitude - p.longitude));
                }
            }
        }
        // The same ratio is used for top and bottom, so the stretched box stays centred on center.
        moveBound(points, aMap, BOUND_PADDING, ratio, ratio);
    }

    public static void moveBoundTop(List<LatLng> latLngs, AMap aMap, float top, float bottom) {
        moveBound(latLngs, aMap, BOUND_PADDING, top, bottom);
    }

    /**
     * Fits the points into the map, keeping the shares top and bottom of its height free (for the
     * bars and cards drawn over the map). E.g. top 0.4 and bottom 0.2 put the points in the band
     * between 40% and 80% down the map.
     */
    public static void moveBound(List<LatLng> latLngs, AMap aMap, int padding, float top, float bottom) {
        // A null map, or a null or empty list, leaves the camera where it is.
        if (aMap == null || latLngs == null || latLngs.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : latLngs) {
            builder.include(p);
        }
        LatLngBounds bounds = builder.build();
        // Only latitude is stretched; the longitude edges stay as built.
        double span = bounds.northeast.latitude - bounds.southwest.latitude;
        // Bands that cover the whole height, or a box with no height (one point, or points on one
        // parallel), skip the stretch, because the division would fail or mean nothing.
        if (top + bottom < 1 && span > 0) {
            // whole is the height the box needs so that the points fill 1 - top - bottom of it.
            // Span 0.01 with top 0.4 and bottom 0.2 gives whole 0.025, so 0.005 is added below and
            // 0.01 above.
            double whole = span / (1 - top - bottom);
            bounds = new LatLngBounds(
                    new LatLng(bounds.southwest.latitude - whole * bottom, bounds.southwest.longitude),
                    new LatLng(bounds.northeast.latitude + whole * top, bounds.northeast.longitude));
        }
        // padding is applied in pixels around the stretched box, on top of the free bands.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    /**
     * The point km kilometres from latLng in the bearing angle (degrees clockwise from north),
     * about 111 km to a degree.
     */
    public static LatLng getLatlng(float km, LatLng latLng, int angle) {
        // A flat approximation: km * cos(angle) / 111 degrees north and km * sin(angle) / (111 *
        // cos(latitude)) degrees east, because degrees of longitude shrink away from the equator.
        // At latitude 60, 1 km east is 1 / 55.5, about 0.018 degrees.
        return new LatLng(latLng.latitude + km * Math.cos(Math.toRadians(angle)) / 111,
                latLng.longitude + km * Math.sin(Math.toRadians(angle)) / (Math.cos(Math.toRadians(latLng.latitude)) * 111));
    }

    public static Park getNearestPark(List<Park> parks, LatLng from) {
        // Straight-line distance to each park; the strict < keeps the first of equal distances. A
        // null or empty list, or a null from, gives null.
        Park nearest = null;
        float best = Float.MAX_VALUE;
        if (parks != null && from != null) {
            for (Park park : parks) {
                float d = AMapUtils.calculateLineDistance(from, new LatLng(park.lat, park.lng));
                if (d < best) {
                    best = d;
                    nearest = park;
                }
            }
        }
        return nearest;
    }

    public static Car getNearestCar(List<Car> cars, LatLng from) {
        // The same search as getNearestPark, over cars.
        Car nearest = null;
        float best = Float.MAX_VALUE;
        if (cars != null && from != null) {
            for (Car car : cars) {
                float d = AMapUtils.calculateLineDistance(from, new LatLng(car.lat, car.lng));
                if (d < best) {
                    best = d;
                    nearest = car;
                }
            }
        }
        return nearest;
    }

    /**
     * Type 0 grows the marker's icon in from a fifth of its size.
     */
    public static void MarkerAnimation(final Marker marker, int type) {
        // Any type other than 0, or a marker without an icon, is left as it is.
        if (type != 0 || marker.getOptions().getIcon() == null) {
            return;
        }
        // The original bitmap is kept and scaled afresh on every frame, so the steps do not
        // compound: a 60 px icon starts at 12 px and ends at 60 px after 300 ms.
        final Bitmap icon = marker.getOptions().getIcon().getBitmap();
        if (icon == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.2f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                // Math.max keeps each side at least 1 px.
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(icon,
                        Math.max(1, (int) (icon.getWidth() * scale)), Math.max(1, (int) (icon.getHeight() * scale)))));
            }
        });
        animator.start();
    }

    /**
     * The park's marker icon: blue for a free park, red for a charged one.
     */
    public static Bitmap DrawParkNewMarker(Context context, Park park) {
        // The icon is scaled square to map_icon_size_big; any ifCharge other than 0 gets the red
        // icon.
        int size = (int) context.getResources().getDimension(R.dimen.map_icon_size_big);
        int res = park.ifCharge == 0 ? R.mipmap.park_pay_blue : R.mipmap.park_pay_red;
        return BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(context.getResources(), res), size, size);
    }

    /**
     * The icon shows the battery in bands of 20: below 20, 20-39, ... 80 and above.
     */
    private static int powerIcon(int electric) {
        // Lower bounds are inclusive: 19 gives power20, 20 gives power40, 80 and above give
        // power100, and a negative value gives power20.
        if (electric < 20) {
            return R.mipmap.power20;
        } else if (electric < 40) {
            return R.mipmap.power40;
        } else if (electric < 60) {
            return R.mipmap.power60;
        } else if (electric < 80) {
            return R.mipmap.power80;
        }
        return R.mipmap.power100;
    }

    private static Marker addCarMarker(LatLng latLng, int electric, AMap aMap, int iconSize) {
        // The icon is decoded again on every call and scaled square to iconSize; setFlat makes the
        // marker lie flat on the map.
        Bitmap bitmap = BitmapFactory.decodeResource(GlobalContext.getGlobalContext().getResources(), powerIcon(electric));
        return aMap.addMarker(new MarkerOptions()
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomBitmap(bitmap, iconSize, iconSize)))
                .position(latLng)
                .setFlat(true));
    }

    public static void drawCarMarker(Car car, AMap aMap, Map<String, Marker> markers, int iconSize) {
        // setObject lets a marker tap find the Car; put replaces whatever marker object was stored
        // under the same controllerId.
        Marker marker = addCarMarker(new LatLng(car.lat, car.lng), car.electric, aMap, iconSize);
        marker.setObject(car);
        markers.put(car.controllerId, marker);
    }

    /**
     * The trip's car stands at its last known position, or where the user is when it has none.
     */
    public static void drawCarMarker(RentTrip trip, AMap aMap, Map<String, Marker> markers, int iconSize) {
        LatLng latLng = trip.snCoordinate != null
                ? new LatLng(trip.snCoordinate.latitude, trip.snCoordinate.longitude)
                : new LatLng(GlobalContext.USER_LAT, GlobalContext.USER_LNG);
        Marker marker = addCarMarker(latLng, trip.electric, aMap, iconSize);
        // Markers made from a trip carry the RentTrip, not a Car, as their object.
        marker.setObject(trip);
        markers.put(trip.controllerId, marker);
    }

    public static void setRindingCarPosition(LatLng latLng, String controllerId, Map<String, Marker> markers) {
        // An unknown controllerId changes nothing.
        Marker marker = markers.get(controllerId);
        if (marker != null) {
            marker.setPosition(latLng);
        }
    }

    /**
     * A park whose boundary is given as "lat,lng;lat,lng;...": the boundary and its marker.
     */
    public static void drawParkerRange(Context context, AMap aMap, Park park, Map<String, Marker> markers, ArrayList<Polygon> polygons) {
        PolygonOptions options = new PolygonOptions();
        // Pieces that are empty or don't split into exactly two parts are skipped:
        // "30.1,120.2;;30.2,120.3" gives two points. A part that is not a number throws
        // NumberFormatException.
        for (String point : park.parkPoints.split(";")) {
            String[] latLng = point.split(",");
            if (!TextUtils.isEmpty(point) && latLng.length == 2) {
                options.add(new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())));
            }
        }
        addPark(context, aMap, park, options, markers, polygons);
    }

    /**
     * A park given only by its point and parkDistance (metres): a square with its corners that far
     * from the point.
     */
    public static void olddrawParkerRange(Context context, AMap aMap, Park park, Map<String, Marker> markers, ArrayList<Polygon> polygons) {
        LatLng center = new LatLng(park.lat, park.lng);
        // parkDistance in metres becomes km. Corners at 45, 135, 225 and 315 degrees give a square
        // with north-south and east-west sides, each km times √2 long: parkDistance 100 puts the
        // corners 0.1 km out, with sides of about 141 m.
        float km = park.parkDistance / 1000.0f;
        PolygonOptions options = new PolygonOptions().add(getLatlng(km, center, 45), getLatlng(km, center, 135),
                getLatlng(km, center, 225), getLatlng(km, center, 315));
        addPark(context, aMap, park, options, markers, polygons);
    }

    private static void addPark(Context context, AMap aMap, Park park, PolygonOptions options, Map<String, Marker> markers, ArrayList<Polygon> polygons) {
        // ifCharge 0 picks the blue fill and stroke, anything else red, the same split as
        // DrawParkNewMarker.
        boolean free = park.ifCharge == 0;
        options.fillColor(ContextCompat.getColor(context, free ? R.color.blue_light : R.color.red_light))
                .strokeColor(ContextCompat.getColor(context, free ? R.color.blue_stroke : R.color.red_stroke))
                .strokeWidth(2);
        // The polygon is kept in the caller's list, which is the only handle for removing it
        // later; the centred marker goes into markers under parkId.
        polygons.add(aMap.addPolygon(options));
        Marker marker = aMap.addMarker(new MarkerOptions()
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(DrawParkNewMarker(context, park)))
                .anchor(0.5f, 0.5f)
                .position(new LatLng(park.lat, park.lng))
                .setFlat(true));
        marker.setObject(park);
        markers.put(park.parkId, marker);
    }
}
