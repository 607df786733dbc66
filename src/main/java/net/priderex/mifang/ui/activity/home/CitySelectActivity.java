/*
 * Lets the user pick a city and hands the chosen name back to the calling screen. The full list is
 * read from the city table through CityDatabaseHelper, sorted by the first pinyin letter, and
 * given three header rows at positions 0 to 2 (current location, hot cities, an "all" label),
 * which CityListAdapter draws as their own row types. A letter bar and list scrolling both flash
 * the current group letter in a separate overlay window. Typing a search term swaps the list for a
 * LIKE query against the same table. At the same time an AMap location request runs, and its
 * outcome reaches the location row through locationState and the row views that the adapter stores
 * in activity fields. Every pick ends in finishWithCity, which returns result code 201 with the
 * name under the extra "param".
 */
package net.priderex.mifang.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.City;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.PinyinUtils;
import net.priderex.mifang.util.citydb.CityDatabaseHelper;
import net.priderex.mifang.widget.MyLetterListView;

public class CitySelectActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListView allCityListView;
    @BindView(R.id.search_result)
    ListView resultListView;
    @BindView(R.id.MyLetterListView01)
    MyLetterListView letterListView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_noresult)
    TextView tv_noresult;

    /**
     * Shown in the hot-cities grid; each entry has pinyin "1" and only its name is used.
     */
    private ArrayList<City> hotCities;
    /**
     * Header rows at indices 0 to 2, followed by the database cities sorted by pinyin initial;
     * list positions map directly onto this list.
     */
    private ArrayList<City> allCities;
    /**
     * Shared by reference with SearchResultAdapter, so clearing and refilling it here and then
     * notifying the adapter is enough to refresh the result list.
     */
    private ArrayList<City> searchResults;

    private CityListAdapter cityAdapter;
    private SearchResultAdapter searchAdapter;
    /**
     * Index letter to the first list position of that group, filled by the CityListAdapter
     * constructor and read when the letter bar is touched.
     */
    private HashMap<String, Integer> letterPositions;
    private String[] groupNames;
    private TextView overlayText;

    private Handler handler;
    private HideOverlayTask hideOverlayTask;
    private boolean initialized;
    /**
     * Becomes true only after createOverlay has added overlayText to the window, so scroll events
     * before that never touch the overlay.
     */
    private boolean overlayReady;

    /**
     * Views of the current-location row, assigned each time CityListAdapter inflates row 0 and
     * written directly by the location callback.
     */
    TextView locationText;
    RelativeLayout locationLayout;
    public String locationCity;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener myListener;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 0 means locating, 1 means failed (the row offers a retry), 2 means a city was found (the row
     * returns it when tapped).
     */
    private int locationState = 0;
    private WindowManager windowManager;
    private int pageMode = 1;
    /**
     * Set when the user drags or flings the full list, and cleared on item clicks, letter-bar
     * touches and finishing, so only scrolls the user starts show the overlay letter.
     */
    private boolean userScrolling = false;

    /**
     * Replaced in init by the caller's "param" extra, and by the located city once a fix succeeds.
     */
    private String locationResult = "定位失败";

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.change_city);
        locationResult = getIntent().getStringExtra("param");
        allCities = new ArrayList<>();
        hotCities = new ArrayList<>();
        searchResults = new ArrayList<>();
        letterPositions = new HashMap<>();
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        initialized = true;
        pageMode = 1;
        // Each change re-runs the database search from scratch; an empty query restores the full
        // list and letter bar.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtils.isEmpty(s.toString())) {
                    letterListView.setVisibility(View.VISIBLE);
                    allCityListView.setVisibility(View.VISIBLE);
                    resultListView.setVisibility(View.GONE);
                    tv_noresult.setVisibility(View.GONE);
                } else {
                    // Cleared first because searchCities only appends to this list.
                    searchResults.clear();
                    letterListView.setVisibility(View.GONE);
                    allCityListView.setVisibility(View.GONE);
                    searchCities(s.toString());
                    // With no matches the "no result" text is shown instead of an empty list.
                    if (searchResults.size() <= 0) {
                        tv_noresult.setVisibility(View.VISIBLE);
                        resultListView.setVisibility(View.GONE);
                    } else {
                        tv_noresult.setVisibility(View.GONE);
                        resultListView.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        letterListView.setOnTouchingLetterChangedListener(new LetterChangeListener());
        allCityListView.setAdapter(cityAdapter);
        allCityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrolling && overlayReady) {
                    // The first visible row picks the letter: rows 0 to 2 show their own name, and
                    // later rows show the uppercased first letter of their pinyin, e.g. "beijing"
                    // gives "B".
                    String currName = allCities.get(firstVisibleItem).getName();
                    String pinyin = allCities.get(firstVisibleItem).getPinyi();
                    String currFirstLetter = firstVisibleItem < 3 ? currName : PinyinUtils.toPinyin
                            (pinyin).substring(0, 1).toUpperCase();
                    overlayText.setText(currFirstLetter);
                    overlayText.setVisibility(View.VISIBLE);
                    // Removing the pending hide first means the overlay stays visible until 1000
                    // ms after the last scroll event rather than the first.
                    handler.removeCallbacks(hideOverlayTask);
                    handler.postDelayed(hideOverlayTask, 1000);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only touch scrolling and flinging arm the overlay; going idle does not clear the
                // flag.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    userScrolling = true;
                }
            }
        });
        allCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userScrolling = false;
                // Positions 0 to 2 are header rows with their own click handling, and a click only
                // returns a city when the letter bar's selectedIndex is -1.
                if (position >= 3 && letterListView.selectedIndex == -1) {
                    finishWithCity(allCities.get(position).getName());
                }
            }
        });

        searchAdapter = new SearchResultAdapter(this, searchResults);
        resultListView.setAdapter(searchAdapter);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishWithCity(searchResults.get(position).getName());
            }
        });

        // Order matters: the lists must be filled before setupAdapter builds CityListAdapter,
        // because its constructor computes letterPositions from them.
        initCityLists();
        createOverlay();
        setupAdapter(allCities, hotCities);
        locationState = 0;
        startLocation();
    }

    /**
     * Requests one high-accuracy fix with an address so that getCity is filled in; the listener
     * stops the client after the first success, while a failure leaves it to the retry tap on the
     * location row.
     */
    private void startLocation() {
        mLocationClient = new AMapLocationClient(this);
        myListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    // On success the city is stored and shown, and locationState 2 makes a tap on
                    // the row return that city.
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {// 定位成功
                        locationResult = location.getCity();
                        // Requesting a redraw lets a newly inflated row 0 read locationResult; the
                        // text is also set directly on the current row view.
                        cityAdapter.notifyDataSetChanged();
                        mLocationClient.stopLocation();
                        locationText.setText(locationResult);
                        locationState = 2;
                        locationLayout.setClickable(true);
                    } else {
                        // On failure the row offers a retry (state 1), which restarts the same
                        // client from the row's click handler.
                        locationText.setText("重新定位");
                        locationState = 1;
                        locationLayout.setClickable(true);
                        AppContext.showToast(getString(R.string.seek_failed));
                        Logger.error("AmapError", "ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    }
                }
            }
        };
        mLocationClient.setLocationListener(myListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(20000L);
        // Caching is disabled, so each start asks for a new position instead of reusing an earlier
        // fix.
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @OnClick({R.id.img_left})
    public void onBack() {
        finish();
    }

    private void finishWithCity(String name) {
        userScrolling = false;
        Intent intent = new Intent();
        intent.putExtra("param", name);
        // The caller receives the city under the same "param" key that init reads the initial
        // location text from.
        setResult(201, intent);
        finish();
    }

    /**
     * Matches the keyword as a substring of either name or pinyin, passed as bound arguments; e.g.
     * "bei" matches any city whose name or pinyin contains "bei". Results are appended to
     * searchResults and sorted by pinyin initial.
     */
    private void searchCities(String keyword) {
        CityDatabaseHelper dbHelper = new CityDatabaseHelper(CitySelectActivity.this);
        try {
            dbHelper.createDatabase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from city where name like ? or pinyin like ?",
                    new String[]{"%" + keyword + "%", "%" + keyword + "%"});
            while (cursor.moveToNext()) {
                // Column 1 is read as the name and column 2 as the pinyin, the same mapping used
                // by loadAllCities.
                City city = new City(cursor.getString(1), cursor.getString(2));
                searchResults.add(city);
            }
            cursor.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(searchResults, cityComparator);
    }

    private void setupAdapter(List<City> sortList, List<City> hotList) {
        cityAdapter = new CityListAdapter(CitySelectActivity.this, sortList, hotList);
        allCityListView.setAdapter(cityAdapter);
    }

    /**
     * Maps a pinyin string to its group label: null or blank gives "#", a leading ASCII letter
     * gives that letter uppercased ("shanghai" gives "S"), and the exact strings "0" to "3" give
     * fixed header labels. Anything else also falls back to "#".
     */
    private String getIndexLetter(String pinyin) {
        String letter = "#";
        if (pinyin == null)
            return letter;
        if (pinyin.trim().length() == 0)
            return letter;
        char c = pinyin.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            letter = (c + "").toUpperCase();
        } else if (pinyin.equals("0")) {
            letter = "定位";
        } else if (pinyin.equals("1")) {
            letter = "最近";
        } else if (pinyin.equals("2")) {
            letter = "热门";
        } else if (pinyin.equals("3")) {
            letter = "全部";
        }
        return letter;
    }

    private void initCityLists() {
        // These three placeholder rows fill positions 0 to 2, which getItemViewType renders as the
        // location, hot-cities and "all" rows; their pinyin "0" to "2" gives them distinct group
        // labels so they never share a letter header.
        allCities.add(new City("定位", "0"));
        allCities.add(new City("热门", "1"));
        allCities.add(new City("全部", "2"));
        allCities.addAll(loadAllCities());
        hotCities.add(new City("温州", "1"));
        hotCities.add(new City("上海", "1"));
        hotCities.add(new City("北京", "1"));
        hotCities.add(new City("广州", "1"));
        hotCities.add(new City("深圳", "1"));
        hotCities.add(new City("武汉", "1"));
        hotCities.add(new City("天津", "1"));
        hotCities.add(new City("南京", "1"));
        hotCities.add(new City("成都", "1"));
        hotCities.add(new City("重庆", "1"));
    }

    /**
     * If the database cannot be prepared, whatever rows were read (possibly none) are still sorted
     * and returned.
     */
    private ArrayList<City> loadAllCities() {
        ArrayList<City> sortList = new ArrayList<>();
        CityDatabaseHelper dbHelper = new CityDatabaseHelper(CitySelectActivity.this);
        try {
            dbHelper.createDatabase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from city", null);
            while (cursor.moveToNext()) {
                City city = new City(cursor.getString(1), cursor.getString(2));
                sortList.add(city);
            }
            cursor.close();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(sortList, cityComparator);
        return sortList;
    }

    /**
     * Orders cities only by the first character of their pinyin, so every pinyin must be non-empty
     * or substring throws. Collections.sort is stable, so cities with the same initial stay in
     * their database order.
     */
    Comparator cityComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCities((City) lhs, (City) rhs);
        }

        public int compareCities(City currentCity, City nextCity) {
            String currentFirstLetter = currentCity.getPinyi().substring(0, 1);
            String nextFirstLetter = nextCity.getPinyi().substring(0, 1);
            int compareLetter = currentFirstLetter.compareTo(nextFirstLetter);
            if (compareLetter == 0) {
                compareLetter = currentFirstLetter.compareTo(nextFirstLetter);
            }
            return compareLetter;
        }
    };

    private class LetterChangeListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            userScrolling = false;
            // Letters with no group in the list are ignored, so the list does not move and no
            // overlay is shown.
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                allCityListView.setSelection(position);
                overlayText.setText(s);
                overlayText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1000);
            }
        }
    }

    private void createOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated view has no parent and is attached directly to the window below, not to the
        // activity layout.
        overlayText = (TextView) inflater.inflate(R.layout.layout_overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // TYPE_APPLICATION with not-focusable and not-touchable flags lets the letter float above
        // the activity while touches still reach the list and letter bar underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, params);
        overlayReady = true;
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            // onDestroy sets overlayText to null while a delayed hide may still be queued on the
            // handler, so the task checks for it first.
            if (overlayText != null)
                overlayText.setVisibility(View.GONE);
        }
    }

    private class SearchResultAdapter extends BaseAdapter {
        private ArrayList<City> results = new ArrayList<>();
        private LayoutInflater inflater;

        /**
         * Keeps the caller's list rather than a copy, replacing the empty list from the field
         * initializer.
         */
        public SearchResultAdapter(Context context, ArrayList<City> results) {
            inflater = LayoutInflater.from(context);
            this.results = results;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the City; click handlers read searchResults themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles row views with a ViewHolder so only the name text is reset on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_city, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(results.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }

    }

    public class CityListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<City> cities;
        private List<City> hotCities;
        final int viewTypeCount = 4;

        /**
         * Builds the group index once: a position is recorded whenever its label differs from the
         * previous row's. For example, with headers followed by "anqing", "anshan", "beijing", the
         * map gets the three header labels at 0 to 2, "A" at 3 and "B" at 5. Index 0 is compared
         * with " ", which getIndexLetter never returns, so it is always recorded.
         */
        public CityListAdapter(Context context, List<City> cities, List<City> hotCities) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.cities = cities;
            this.hotCities = hotCities;
            letterPositions = new HashMap<>();
            // groupNames has an entry only at the first row of each group; every other index stays
            // null.
            groupNames = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                String currentStr = getIndexLetter(cities.get(i).getPinyi());
                String previousStr = (i - 1) >= 0 ? getIndexLetter(cities.get(i - 1).getPinyi()) : " ";
                if (!previousStr.equals(currentStr)) {
                    String name = getIndexLetter(cities.get(i).getPinyi());
                    letterPositions.put(name, i);
                    groupNames[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        /**
         * Rows 0, 1 and 2 each have their own type, and every later row shares type 3, which gives
         * the four types declared above.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            if (position >= 3) {
                type = 3;
            } else {
                type = position;
            }
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View ret = null;
            int type = getItemViewType(position);
            if (type == 0) {
                // The location row is inflated anew each time it is drawn and its views are stored
                // in the activity fields, so the location callback always updates the row most
                // recently built.
                ret = inflater.inflate(R.layout.item_position_now, null);
                locationText = (TextView) ret.findViewById(R.id.lng_city);
                locationLayout = (RelativeLayout) ret.findViewById(R.id.rl_city);
                locationCity = locationResult;
                if (locationState == 0) {
                    locationText.setText("正在定位");
                    locationLayout.setClickable(false);
                } else if (locationState == 1) {
                    locationText.setText("重新定位");
                    locationLayout.setClickable(true);
                } else if (locationState == 2) {
                    locationText.setText(locationCity);
                    locationLayout.setClickable(true);
                }
                // Clicks do nothing in state 0. In state 1 the row shows the locating text and
                // restarts the existing client; in state 2 it returns the located city.
                locationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locationState == 1) {
                            locationText.setText("正在定位");
                            locationLayout.setClickable(false);
                            mLocationClient.startLocation();
                        } else if (locationState == 2) {
                            finishWithCity(locationCity);
                        }
                    }
                });
            } else if (type == 1) {
                ret = inflater.inflate(R.layout.recent_city, null);
                TextView recentHint = (TextView) ret.findViewById(R.id.recentHint);
                recentHint.setText("热门城市");
                GridView hotCityGrid = (GridView) ret.findViewById(R.id.recent_city);
                // The hot cities are laid out as a single column in the grid.
                hotCityGrid.setNumColumns(1);
                hotCityGrid.setAdapter(new CityGridAdapter(context, hotCities));
                hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        finishWithCity(hotCities.get(position).getName());
                    }
                });
            } else if (type == 2) {
                ret = inflater.inflate(R.layout.item_total, null);
            } else {
                if (convertView == null) {
                    ret = inflater.inflate(R.layout.item_list_city, null);
                    holder = new ViewHolder();
                    holder.alphaView = (TextView) ret.findViewById(R.id.alpha);
                    holder.nameView = (TextView) ret.findViewById(R.id.name);
                    holder.lineView = ret.findViewById(R.id.v_line);
                    ret.setTag(holder);
                } else {
                    ret = convertView;
                    holder = (ViewHolder) ret.getTag();
                }

                // A label header appears on the first row of each group and the divider is hidden
                // on the last row, found by comparing with the labels of the neighbouring rows.
                // This check always holds here, because only positions 3 and above reach this
                // branch.
                if (position >= 1) {
                    holder.nameView.setText(cities.get(position).getName());
                    String currentStr = getIndexLetter(cities.get(position).getPinyi());
                    String previousStr = (position - 1) >= 0 ? getIndexLetter(cities.get(position - 1).getPinyi
                            ()) : " ";
                    String nextStr = (position + 1) < cities.size() ? getIndexLetter(cities.get(position + 1).getPinyi()) : " ";

                    if (!previousStr.equals(currentStr)) {
                        holder.alphaView.setVisibility(View.VISIBLE);
                        holder.alphaView.setText(currentStr);
                    } else {
                        holder.alphaView.setVisibility(View.GONE);
                    }
                    if (!currentStr.equals(nextStr)) {
                        holder.lineView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.lineView.setVisibility(View.VISIBLE);
                    }
                }
            }
            return ret;
        }

        class ViewHolder {
            TextView alphaView;
            TextView nameView;
            View lineView;
        }


    }

    class CityGridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<City> cities;

        public CityGridAdapter(Context context, List<City> allCities) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.cities = allCities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the City; the grid click handler reads hotCities directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated without recycling; only the last row hides its divider line.
            View ret = inflater.inflate(R.layout.item_city, null);
            TextView name = (TextView) ret.findViewById(R.id.city);
            View line = ret.findViewById(R.id.v_line);
            name.setText(cities.get(position).getName());
            if (position == cities.size() - 1)
                line.setVisibility(View.INVISIBLE);
            return ret;
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added straight to the window manager, so it has to be removed here
        // explicitly; overlayText is then set to null so that a queued HideOverlayTask skips it.
        windowManager.removeViewImmediate(overlayText);
        overlayText = null;
        mLocationClient.onDestroy();
        super.onDestroy();
    }
}
