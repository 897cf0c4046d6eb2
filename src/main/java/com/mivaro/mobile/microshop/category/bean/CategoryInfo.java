/*
 * Parses the category page response. Each element of "data" may add a left-hand Category, when its
 * modelFullCode is list_name, and, if it has "nodes", a list of rows stored in a SparseArray under
 * that element's index. Rows are added in order: an optional Brand built from the first list_ad
 * node, then, for each other node, a CategoryTitle followed by its CategoryDetail items. Numeric
 * buryingPoint strings are derived along the way from counters. The setters are private, so filled
 * instances come only from parseCategoryInfo.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.util.SparseArray;

import com.mivaro.mobile.microshop.category.interf.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类列表和页面布局信息
 */
public class CategoryInfo{
    private List<Category> categories;
    private SparseArray<List<MultipleEntity>> multipleEntities;

    public static CategoryInfo parseCategoryInfo(JSONObject jsonObject){
        if (jsonObject == null) {
            return null;
        }
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return null;
        }
        CategoryInfo categoryInfo = new CategoryInfo();
        SparseArray<List<MultipleEntity>> multipleEntities = new SparseArray<>();
        List<Category> categories = new ArrayList<>();
        // primary is incremented before it is used, so the first accepted category gets 400002001,
        // the second 400002002, and so on; rejected elements use up no number.
        int primary = 400002000;
        for (int i = 0; i < data.length(); i++) {
            // A fresh list is made for each element but stored only when the element has nodes, so
            // elements without nodes leave a gap in the SparseArray keys.
            List<MultipleEntity> secondaryMultipleEntityList = new ArrayList<>();
            JSONObject o = data.optJSONObject(i);
            if (o == null) {
                continue;
            }
            Category category;
            if (o.has("modelFullCode") && "list_name".equals(o.optString("modelFullCode"))) {
                category = Category.parseCategory(o, i);
                if (category != null) {
                    primary++;
                    category.setBuryingPoint(String.valueOf(primary));
                    categories.add(category);
                }
            }
            JSONArray nodes = o.optJSONArray("nodes");
            if(nodes != null) {
                // This depends on the raw index i; for example, i = 2 gives 400005001. The Brand
                // uses this value as it is, and parseMultipleEntity adds 100 to it for each title.
                int secondary = 400003001 + i * 1000;
                // Only the first list_ad node becomes a Brand, and it is added before any titles,
                // so it heads the row list.
                int pos = getAdsPos(nodes);
                if (-1 != pos) {
                    Brand brand = Brand.parseBrand(nodes.optJSONObject(pos));
                    if (brand != null) {
                        brand.setBuryingPoint(String.valueOf(secondary));
                        secondaryMultipleEntityList.add(brand);
                    }
                }
                parseMultipleEntity(secondary, secondaryMultipleEntityList, nodes);
                // The key is the raw index i, the same number passed to parseCategory as
                // currentPosition, so a category and its rows share one index.
                multipleEntities.put(i, secondaryMultipleEntityList);
            }
        }
        categoryInfo.setCategories(categories);
        categoryInfo.setMultipleEntities(multipleEntities);
        return categoryInfo;
    }


    /**
     * Returns the index of the first list_ad node, or -1 if there is none.
     */
    private static int getAdsPos(JSONArray jsonArray){
        for (int i = 0; i < jsonArray.length(); ++i) {
            if(jsonArray.optJSONObject(i) != null && "list_ad".equals(jsonArray.optJSONObject(i).optString("modelFullCode"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * buryingPoint is a local copy, so adding to it does not affect the caller. Example with a
     * start of 400003001: the first title raises it to 400003101, so its details get 400003101 to
     * 400003108; the second title raises it to 400003201.
     */
    private static void parseMultipleEntity(int buryingPoint, List<MultipleEntity> multipleEntities, JSONArray nodes){
        if (nodes == null) {
            return;
        }
        // Counts the titles accepted so far. Details get a code only under the first three titles
        // (count 1 to 3) and only for tags 0 to 7; the rest keep a null buryingPoint.
        int buryingPointStart = 0;
        for (int i = 0; i < nodes.length(); i++) {
            JSONObject node = nodes.optJSONObject(i);
            // All list_ad nodes are skipped here, not just the first one turned into a Brand, so
            // any further list_ad nodes add no rows.
            if (node == null || "list_ad".equals(node.optString("modelFullCode"))) {
                continue;
            }
            CategoryTitle categoryTitle = CategoryTitle.parseCategoryTitle(node);
            if (categoryTitle != null) {
                multipleEntities.add(categoryTitle);
                buryingPoint += 100;
                buryingPointStart++;
            } else {
                continue;
            }
            JSONArray tag1Array;
            JSONArray tagArray;
            tag1Array = node.optJSONArray("nodes");
            // Details come only from the tag array of the first child node. A title without such a
            // child is still listed but has no details under it.
            if (tag1Array != null && tag1Array.optJSONObject(0) != null) {
                tagArray = tag1Array.optJSONObject(0).optJSONArray("tag");
            } else {
                continue;
            }
            if (tagArray != null) {
                for (int j = 0; j < tagArray.length(); j++) {
                    JSONObject tag = tagArray.optJSONObject(j);
                    if (tag != null) {
                        String elementName = tag.optString("elementName");
                        // A missing elementName gives a detail with an empty name rather than
                        // skipping the tag.
                        CategoryDetail categoryDetail = new CategoryDetail(elementName);
                        if (buryingPointStart < 4 && j < 8) {
                            categoryDetail.setBuryingPoint(String.valueOf(buryingPoint + j));
                        }
                        categoryDetail.setLinkUrl(tag.optString("linkUrl"));
                        categoryDetail.setColor(tag.optString("color"));
                        multipleEntities.add(categoryDetail);
                    }
                }
            }
        }
    }
    public List<Category> getCategories() {
        return categories;
    }

    private void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public SparseArray<List<MultipleEntity>> getMultipleEntities() {
        return multipleEntities;
    }

    private void setMultipleEntities(SparseArray<List<MultipleEntity>> multipleEntities) {
        this.multipleEntities = multipleEntities;
    }
}
