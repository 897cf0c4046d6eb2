/*
 * Plain holder for a friends-list reply: success flag, error code and message, and the FriendsItem
 * entries.
 */
package com.mivaro.mobile.im.clerk.communication.entity;

import com.mivaro.mobile.im.clerk.entity.FriendsItem;

import java.util.ArrayList;
import java.util.List;

public class GetFriendsResponse{

    private String errorCode;

    private String successFlg;

    private String errorMsg;

    /**
     * Starts as an empty list, but the two-argument constructor and setFriendList replace it with
     * whatever is passed, including null.
     */
    private List<FriendsItem> friendList = new ArrayList<FriendsItem>();

    public GetFriendsResponse(){

    }

    /**
     * Leaves errorCode and errorMsg null.
     */
    public GetFriendsResponse(String successFlg, List<FriendsItem> friendList){
        setSuccessFlg(successFlg);
        this.friendList = friendList;
    }

    public String getErrorCode(){
        return errorCode;
    }

    public String getErrorMsg(){
        return errorMsg;
    }

    public List<FriendsItem> getFriendList(){
        return friendList;
    }

    public String getSuccessFlg(){
        return successFlg;
    }

    public void setErrorCode(String errorCode){
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg){
        this.errorMsg = errorMsg;
    }

    public void setFriendList(List<FriendsItem> friendList){
        this.friendList = friendList;
    }

    public void setSuccessFlg(String successFlg){
        this.successFlg = successFlg;
    }
}
