package com.mivaro.mobile.smallshop.util;

import com.mivaro.mobile.smallshop.model.CityInfoBean;

import java.util.Comparator;

/**
 * Orders cities by the pinyin of their names, with names that start with no letter ("#") last.
 */
public class PinyinComparator implements Comparator<CityInfoBean> {

    @Override
    public int compare(CityInfoBean o1, CityInfoBean o2) {
        CharacterParser parser = CharacterParser.getInstance();
        String letter1 = parser.getFirstLetter(o1.getArsName());
        String letter2 = parser.getFirstLetter(o2.getArsName());
        if (!letter1.equals(letter2)) {
            if ("#".equals(letter1)) {
                return 1;
            }
            if ("#".equals(letter2)) {
                return -1;
            }
        }
        return parser.getSpelling(o1.getArsName()).compareTo(parser.getSpelling(o2.getArsName()));
    }
}
