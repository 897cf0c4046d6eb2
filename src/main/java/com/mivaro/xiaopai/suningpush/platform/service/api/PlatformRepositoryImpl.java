/*
 * Builds the platform-list stream for a user. It fetches the list, moves the entry with cpId 1008
 * to the front with permission 0, and then, if that entry exists, calls a publish-check service on
 * a second host whose reply may set its permission to 1. Both steps change the same PlatformList
 * object in place, and the map step runs before flatMap, so the reset to 0 always comes before any
 * grant.
 */
package com.mivaro.xiaopai.suningpush.platform.service.api;

import android.text.TextUtils;

import com.selterel.livenet.repository.BaseRepository;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONObject;

public class PlatformRepositoryImpl extends BaseRepository implements PlatformRepository {

  @Override
  public String baseUrl() {
    return "https://api.platform.example/platform-web/";
  }

  @Override
  public Observable<PlatformList> queryPlatformList(String userName, String token) {
    // The first argument is "sdk" when either the user name or the token is non-empty and "snsdk"
    // when both are empty or null; each empty credential is sent as null. For example, a user name
    // with an empty token gives ("sdk", name, null).
    return createService(PlatformService.class)
        .queryPlatformList(!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(token) ? "sdk" : "snsdk", !TextUtils.isEmpty(userName) ? userName : null, !TextUtils.isEmpty(token) ? token : null)
        .map(new Function<PlatformList, PlatformList>() {
          @Override
          public PlatformList apply(PlatformList platformList) throws Exception {
            PlatformList.Data data = platformList.getData();
            if (data != null && data.getList().size() > 0) {
              // Move the platform with cpId 1008 to the top of the list
              List list = data.getList();
              int size = list.size();
              int pos = 0;
              // The search leaves pos at the first match, or at size when no entry has cpId 1008,
              // so only the first match moves. For example, a match at index 3 of 5 is removed and
              // reinserted at index 0, and the entries at 0–2 shift up by one.
              for (; pos < size; pos++) {
                PlatformList.List platform = (PlatformList.List) list.get(pos);
                if (platform.getCpId() == 1008) {
                  break;
                }
              }
              if (pos < size) {
                PlatformList.List removeItem = (PlatformList.List) list.remove(pos);
                removeItem.setPermission(0);
                list.add(0, removeItem);
              }
            }
            return platformList;
          }
        })
        .flatMap(new Function<PlatformList, ObservableSource<PlatformList>>() {
          @Override
          public ObservableSource<PlatformList> apply(final PlatformList platformList) throws Exception {
            PlatformList.Data data = platformList.getData();
            if (data != null && data.getList().size() > 0) {
              // The loop returns at the first cpId 1008 entry, which the map step has already put
              // at index 0; a list without that entry falls through and is emitted unchanged.
              for (final PlatformList.List platform : data.getList()) {
                if (platform.getCpId() == 1008) {
                  // Grant permission when the publish check reports state "1" and anchorPowerFlag "0"
                  return createService("https://live.platform.example/live-web/", PlatformService.class).checkSuninglivePublish()
                      .map(new Function<String, PlatformList>() {
                        @Override
                        public PlatformList apply(String data) throws Exception {
                          JSONObject jsonObject = new JSONObject(data);
                          if (jsonObject.has("data")) {
                            JSONObject json = jsonObject.getJSONObject("data");
                            String snpState = json.optString("state");
                            String powerFlag = json.optString("anchorPowerFlag");
                            if ("1".equals(snpState) && "0".equals(powerFlag)) {
                              platform.setPermission(1);
                            }
                          }
                          return platformList;
                        }
                      }).onErrorReturn(new Function<Throwable, PlatformList>() {
                        @Override
                        public PlatformList apply(Throwable throwable) throws Exception {
                          return platformList;
                        }
                      });
                }
              }
            }

            return Observable.just(platformList);
          }
        });
  }


}
