/*
 * Province entry parsed from the province JSON: the province name is its picker text, with a list
 * of cities that each carry a name and their districts.
 */
package app_my.module;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * assets/province.json 的省份: {"name":省, "city":[{"name":市, "area":[区县](可省略)}]}
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<City> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<City> getCityList() {
        return city;
    }

    public static class City {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            // A missing area list comes back as an empty list, so callers can iterate without a
            // null check. getCityList has no such fallback and returns null when city is absent.
            return area == null ? Collections.<String>emptyList() : area;
        }
    }
}
