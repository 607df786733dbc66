/*
 * Shows a map screen with a title bar. init prepares the map, then asynchronously searches the
 * place service for one fixed address keyword. When results arrive, it drops a grey marker on each
 * found place and centres the camera on the first one. The aMap field is shared by init, the
 * search callback and the marker-click callback, so it is set before the search starts. The
 * lifecycle overrides pass each activity state change on to the MapView, which it needs in order
 * to run and release its resources.
 */
package net.priderex.mifang.ui.activity.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;

public class MapActivity extends BaseActivity {

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    MapView mMapView;

    /**
     * Map controller taken from mMapView. It is set once in init and read later by the search and
     * marker-click callbacks.
     */
    private AMap aMap;
    /**
     * Stored as a field but only used while building the search in init.
     */
    private PoiSearch.Query query;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        tvTitle.setText(R.string.wz);
        // The MapView gets onCreate with the saved state before getMap is asked for the
        // controller, so the map can restore its state.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Zoom 17 is applied before any position is known. The search callback later moves to the
        // first result at the same zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0f));

        // Keyword search with empty type and city arguments, so no category or city filter is
        // passed.
        query = new PoiSearch.Query("Example Road 1, Sample City", "", "");
        // Page size 10 with page number 0 requests only the first page, so at most ten places get
        // markers.
        query.setPageSize(10);
        query.setPageNum(0);


        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                //poi详情回调
            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // a failed search (no network, an error code) hands over no result
                if (rCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
                    return;
                }
                // One marker per returned place. The marker bitmap is decoded from the drawable
                // again for every item.
                for (PoiItem poiItem : poiResult.getPois()) {
                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    MarkerOptions markerClickOpt = new MarkerOptions();
                    markerClickOpt.position(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                    markerClickOpt.visible(true);
                    Bitmap bitmap = BitmapFactory.decodeResource(MapActivity.this.getResources(), R.drawable.fc_block_circle_grey_active);
                    markerClickOpt.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    Marker clickMarker = aMap.addMarker(markerClickOpt);
                    clickMarker.setTitle("");
                }
                // nothing to centre the map on when the search found no place
                if (poiResult.getPois().isEmpty()) {
                    return;
                }
                // The camera follows the first result in the order returned. For example, with
                // three places found, three markers are drawn and the view centres on item 0 at
                // zoom 17.
                LatLonPoint p = poiResult.getPois().get(0).getLatLonPoint();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(p.getLatitude(), p.getLongitude()), 17));
            }
        });
        // Returns at once and results arrive later through onPoiSearched. As a result, the
        // marker-click listener below is registered before any marker exists.
        poiSearch.searchPOIAsyn();

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Hiding and then showing the info window redraws it for the tapped marker.
                // Returning true reports the click as handled, so the map's default marker-click
                // behaviour does not run.
                boolean flag = false;
                if (aMap != null) {
                    marker.hideInfoWindow();
                    marker.showInfoWindow();
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume.  实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause  实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState),
        // 实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Bound to the title bar's back image, and closes only this screen.
     */
    @OnClick(R.id.img_left)
    public void back() {
        this.finish();
    }

}
