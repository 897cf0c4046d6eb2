/*
 * Maps a source search-type code to another code string: 1, 3, 4, 7, 8, 10 and 11 give "1", 9
 * gives "3" and 5 gives "4". Null, empty or any other value gives "2".
 */
package com.mivaro.mobile.microshop.pingou.util;

import android.text.TextUtils;

/**
 * 搜索类型切换
 */

public class SearchTypeMapper {

    /**
     * @param srcSearchType
     * @return   默认是 2
     */
    public static String convertType(String srcSearchType){
        if(!TextUtils.isEmpty(srcSearchType)){
            if("1".equals(srcSearchType) || "3".equals(srcSearchType) || "4".equals(srcSearchType)
                    || "7".equals(srcSearchType) || "8".equals(srcSearchType) || "10".equals(srcSearchType)
                    || "11".equals(srcSearchType)   ){
                return "1";
            }else if("9".equals(srcSearchType)){
                return "3";
            }else if("5".equals(srcSearchType)){
                return "4";
            }else if("11".equals(srcSearchType)){
                return "5";
            }
        }

        return "2";
    }
}
