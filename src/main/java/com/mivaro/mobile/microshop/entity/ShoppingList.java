/*
 * Plain record of one shopping list: its id, its name, how many entries it holds and its last
 * update time as a string, all filled in at once by the constructor.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class ShoppingList extends BaseObject {

    private static final long serialVersionUID = 6489784166454703839L;
    
    public int id; // 清单Id
    public String name;  // 清单名称
    public int total; // 清单内的数量
    public String updateTime; // 最近更新时间

    public ShoppingList(int id, String name, int total, String updateTime) {
        this.id = id;
        this.name = name;
        this.total = total;
        this.updateTime = updateTime;
    }

}
