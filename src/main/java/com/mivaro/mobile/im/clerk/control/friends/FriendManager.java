package com.mivaro.mobile.im.clerk.control.friends;

import android.text.TextUtils;

import com.mivaro.mobile.blh.BlhService;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.entity.GetFriendsResponse;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.entity.AccountBean.Account;
import com.mivaro.mobile.im.clerk.entity.Friends;
import com.mivaro.mobile.im.clerk.entity.FriendsItem;
import com.mivaro.mobile.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;

/**
 * The clerk's contacts (customers): kept once loaded, and loaded one by one from the shop-guide
 * friends service when a chat names someone not known yet.
 */
public class FriendManager {

    private static final String TAG = "FriendManager";

    private static final FriendManager INSTANCE = new FriendManager();

    private final Map<String, Friends> friends = new ConcurrentHashMap<String, Friends>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static FriendManager getInstance() {
        return INSTANCE;
    }

    /** @return the contact, the clerk himself for his own id, or null when not loaded yet */
    public Friends getFriend(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Account account = AccountManager.getAccount();
        if (id.equals(account.getUserId())) {
            Friends me = new Friends();
            me.setId(id);
            me.setName(account.getNickName());
            me.setAvatarType(account.getHeadPicType());
            me.setAvatarCode(account.getHeadPicNo());
            return me;
        }
        return friends.get(id);
    }

    /** Fetches the contact's profile in the background; getFriend has it afterwards. */
    public void loadFriend(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BlhService service = new RestAdapter.Builder().setEndpoint(AppContext.BASE_URL).build()
                            .create(BlhService.class);
                    GetFriendsResponse response = service.getFriends(AccountManager.getAccount().getUserId(), id);
                    if (response != null && response.getFriendList() != null) {
                        for (FriendsItem item : response.getFriendList()) {
                            friends.put(item.getUserId(), toFriend(item));
                        }
                    }
                } catch (RuntimeException e) {
                    Logger.debugException(TAG, e);
                }
            }
        });
    }

    private static Friends toFriend(FriendsItem item) {
        Friends friend = new Friends();
        friend.setId(item.getUserId());
        friend.setName(item.getNickName());
        friend.setNoteName(item.getRemarkName());
        friend.setPhone(item.getMobile());
        friend.setSignature(item.getSignature());
        friend.setUserType(item.getUserType());
        friend.setAvatarType(item.getHeadPicType());
        friend.setAvatarCode(item.getHeadPicNo());
        if (!TextUtils.isEmpty(item.getGender()) && TextUtils.isDigitsOnly(item.getGender())) {
            friend.setGender(Integer.parseInt(item.getGender()));
        }
        return friend;
    }

    /** A contact's new head picture (the clerk's own is read from his account). */
    public void updateHeadPic(String id, String headPicNo) {
        Friends friend = id == null ? null : friends.get(id);
        if (friend != null) {
            friend.setAvatarCode(headPicNo);
        }
    }

    /**
     * Asks the contact to accept the clerk as a friend; the chat screen hears the answer (769
     * accepted, 770 refused) or gives up after its time-out (798). The request goes over the chat
     * connection, whose friend request packet is not in the tree: it is only logged here.
     */
    public void requestAddFriend(String id) {
        Logger.debug(TAG, "friend request to " + id + ": no friend request packet in this program");
    }
}
