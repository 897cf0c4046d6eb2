/*
 * Parses an associate-word response into at most 10 suggested words, an optional banner and a
 * shop-word flag. Each word carries up to 3 extra keyword strings as ReactAttrModel2 and up to 3
 * attribute objects as ReactAttrModel. ReactWordModel, ReactAttrModel2 and ReactChannelModel are
 * inner classes, so creating them needs an enclosing ReactModel instance, while ReactAttrModel is
 * static. The TYPE constants tag a word's kind: the JSON constructor sets TYPE_REACT, and the
 * channel constructor takes its type from the caller.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReactModel implements Serializable {

    private static final long serialVersionUID = 6111825147553275911L;

    public static final int TYPE_REACT = 1;
    public static final int TYPE_REACT_CHANNEL = 2;
    public static final int TYPE_REACT_DACU = 3;

    public boolean isShopWord;
    public List<ReactWordModel> wordList;
    public String bannerImageUrl;
    public String bannerRedirectUrl;

    /**
     * jsonObject must be non-null. wordList stays null when associateWords is missing, and is an
     * empty list when the array is empty.
     */
    public ReactModel(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("associateWords");
        if (array != null) {
            if (wordList == null) {
                wordList = new ArrayList<>();
            }
            final int count = array.length();
            for (int i = 0; i < count; i++)//限制最多10个
            {
                // Stops after 10 words; a 15-entry array keeps indices 0 to 9.
                if (i == 10) {
                    break;
                }
                ReactWordModel reactWordModel = new ReactWordModel(array.optJSONObject(i));
                wordList.add(reactWordModel);
            }
        }

        JSONObject bannerJson = jsonObject.optJSONObject("banner");
        if (bannerJson != null) {
            bannerImageUrl = bannerJson.optString("image");
            bannerRedirectUrl = bannerJson.optString("url");
        }

        // optBoolean gives false when the key is missing.
        isShopWord = jsonObject.optBoolean("isShopWord");
    }

    public static class ReactAttrModel {
        public String attrFilterId;
        public String shortAttrName;
        public String attrValue;

        /**
         * Example: attrValue "Red" with shortAttrName "R" ends with attrValue "R", so the short
         * name wins whenever it is non-empty.
         */
        public ReactAttrModel(JSONObject object) {
            attrValue = object.optString("attrValue");
            attrFilterId = object.optString("attrFilterId");
            shortAttrName = object.optString("shortAttrName");
            if (!TextUtils.isEmpty(shortAttrName)) {
                attrValue = shortAttrName;
            }
        }

        public ReactAttrModel() {
        }
    }

    public class ReactAttrModel2 {
        public String attrFilterId;
        public String shortAttrName;
        public String attrValue;

        /**
         * attrValue stays null for an empty or null word.
         */
        public ReactAttrModel2(String word) {
            shortAttrName = word;
            if (!TextUtils.isEmpty(shortAttrName)) {
                attrValue = shortAttrName;
            }
        }
    }

    public class ReactWordModel {
        public String keyword;
        public String keywordView;
        public List<ReactAttrModel> attrList;
        public List<ReactAttrModel2> attrList2;
        public ReactChannelModel reactChannelModel;
        public int reactType;

        /**
         * Used for channel entries; keyword and both attribute lists stay null.
         */
        public ReactWordModel(ReactChannelModel object, int type) {
            reactChannelModel = object;
            reactType = type;
        }

        public ReactWordModel(JSONObject object) {
            reactType = TYPE_REACT;
            keyword = object.optString("keyword");
            keywordView = object.optString("keywordView");
            JSONArray jsonArray2 = object.optJSONArray("keywords");
            // attrList2 stays null unless keywords is a non-empty array, and it holds at most the
            // first 3 strings.
            if (jsonArray2 != null && jsonArray2.length() > 0) {
                attrList2 = new ArrayList<>();
                final int count = jsonArray2.length();
                for (int i = 0; i < count; i++) {
                    if (i == 3) {
                        break;
                    }
                    String word = jsonArray2.optString(i);
                    ReactAttrModel2 reactAttrModel2 = new ReactAttrModel2(word);
                    attrList2.add(reactAttrModel2);
                }
            }

            JSONArray jsonArray = object.optJSONArray("attrs");
            // attrList follows the same rule: null unless attrs is non-empty, and at most 3
            // entries.
            if (jsonArray != null && jsonArray.length() > 0) {
                attrList = new ArrayList<>();
                final int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    if (i == 3) {
                        break;
                    }
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ReactAttrModel reactAttrModel = new ReactAttrModel(jsonObject);
                    attrList.add(reactAttrModel);
                }
            }
        }
    }

    public class ReactChannelModel {
        public String filter;
        public String image;
        public String text;
        public String color;

        public ReactChannelModel(JSONObject jsonObject) {
            filter = jsonObject.optString("filter");
            image = jsonObject.optString("image");
            text = jsonObject.optString("text");
            // color stays null unless an "other" object is present.
            JSONObject other = jsonObject.optJSONObject("other");
            if (other != null) {
                color = other.optString("color");
            }
        }
    }
}
