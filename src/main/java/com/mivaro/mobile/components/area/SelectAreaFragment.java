package com.mivaro.mobile.components.area;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The area picker inside SelectAreaDialog: a province, then its city, then (for the district
 * types) its district, from the location service's city list. The line above the list shows the
 * levels chosen so far; a click on it goes back one level. It starts at the cities of the given
 * address's province unless asked to start from the provinces. The pick ends at the level of the
 * area type, or earlier where the list has no deeper level.
 */
public class SelectAreaFragment {

    public interface OnAreaSelectedListener {
        void onAreaSelected(SNAddress address);
    }

    public interface OnBtnShipClickListener {
        void onBtnShipClicked();
    }

    private Activity activity;
    private int areaType = SelectAreaDialog.TYPE_CITY;
    private SNAddress startAddress;
    private boolean selectFromStart;
    private LocationService locationService;

    private OnAreaSelectedListener onAreaSelectedListener;
    private OnBtnShipClickListener onBtnShipClickListener;

    private TextView pathView;
    private ArrayAdapter<String> adapter;

    private Province province;
    private City city;
    private final List<Object> items = new ArrayList<Object>();

    public void init(Activity activity, Bundle arguments) {
        this.activity = activity;
        if (arguments != null) {
            areaType = arguments.getInt(SelectAreaDialog.KEY_AREA_TYPE, SelectAreaDialog.TYPE_CITY);
            selectFromStart = arguments.getBoolean(SelectAreaDialog.KEY_SELECT_FROM_START, false);
            startAddress = arguments.getParcelable(SelectAreaDialog.KEY_SNADDRESS);
        }
        if (activity != null && activity.getApplication() instanceof SNApplication) {
            locationService = ((SNApplication) activity.getApplication()).getLocationService();
        }
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        onAreaSelectedListener = listener;
    }

    public void setOnBtnShipClickListener(OnBtnShipClickListener listener) {
        onBtnShipClickListener = listener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        pathView = new TextView(activity);
        pathView.setPadding(padding, padding, padding, padding);
        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        root.addView(pathView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(items.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    public void onStart() {
        if (!items.isEmpty() || locationService == null) {
            return;
        }
        if (!selectFromStart && startAddress != null && startAddress.getProvince() != null
                && !locationService.getCities(startAddress.getProvince()).isEmpty()) {
            province = startAddress.getProvince();
            showCities();
        } else {
            showProvinces();
        }
    }

    private void onPicked(Object item) {
        if (item instanceof Province) {
            province = (Province) item;
            if (!showCities()) {
                province = null;
                showProvinces();
            }
        } else if (item instanceof City) {
            city = (City) item;
            if (areaType == SelectAreaDialog.TYPE_CITY || areaType == SelectAreaDialog.TYPE_STORE
                    || !showDistricts()) {
                deliver(new SNAddress(city));
            }
        } else if (item instanceof District) {
            deliver(new SNAddress((District) item));
        }
    }

    private void deliver(SNAddress address) {
        if (onAreaSelectedListener != null) {
            onAreaSelectedListener.onAreaSelected(address);
        }
    }

    private void back() {
        if (city != null) {
            city = null;
            showCities();
        } else if (province != null) {
            province = null;
            showProvinces();
        }
    }

    private void showProvinces() {
        city = null;
        show(new ArrayList<Object>(locationService.getProvinces()), "");
    }

    private boolean showCities() {
        List<City> cities = locationService.getCities(province);
        if (cities.isEmpty()) {
            return false;
        }
        city = null;
        show(new ArrayList<Object>(cities), province.getName());
        return true;
    }

    private boolean showDistricts() {
        List<District> districts = locationService.getDistricts(city);
        if (districts.isEmpty()) {
            return false;
        }
        show(new ArrayList<Object>(districts), province.getName() + " " + city.getName());
        return true;
    }

    private void show(List<Object> list, String path) {
        items.clear();
        items.addAll(list);
        List<String> names = new ArrayList<String>();
        for (Object item : list) {
            if (item instanceof Province) {
                names.add(((Province) item).getName());
            } else if (item instanceof City) {
                names.add(((City) item).getName());
            } else if (item instanceof District) {
                names.add(((District) item).getName());
            }
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        pathView.setText(path);
        pathView.setVisibility(path.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
