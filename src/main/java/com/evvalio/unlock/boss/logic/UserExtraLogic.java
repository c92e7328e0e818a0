/*
 * Keeps the user's extra profile as UserExtra rows in an OrmLite table through the base DAO, and
 * refreshes it from the server. getUserExtraFromNet posts the common request parameters to
 * "/account/info/extra_user". From a valid JSON reply it takes the "user_extra" object and stores
 * it with createOrUpdate. getUserExtra then reads back the first stored row. Failed requests and
 * bad replies are ignored, leaving the stored data as it was.
 */
package com.evvalio.unlock.boss.logic;

import android.content.Context;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.model.ormLite.BossLockerOrmLiteBaseDao;
import com.evvalio.unlock.boss.obj.UserExtra;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.j256.ormlite.dao.Dao;
import com.obvelia.common.utils.GsonUtils;

import java.util.List;

import org.json.JSONObject;

public class UserExtraLogic extends BossLockerOrmLiteBaseDao<UserExtra> {
    private static UserExtraLogic instance = null;

    /**
     * The first context passed builds the shared instance; contexts passed later are ignored.
     */
    public static UserExtraLogic getInstance(Context context) {
        if (instance == null) {
            instance = new UserExtraLogic(context);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    protected UserExtraLogic(Context context) {
        super(context);
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(UserExtra data) {
        return super.createOrUpdate(data);
    }

    @Override
    protected List<UserExtra> queryList() {
        return super.queryList();
    }

    public UserExtra getUserExtra() {
        List<UserExtra> userExtraList = queryList();
        // With several rows, only the first one queryList returns is used; a null or empty list
        // gives null.
        if (userExtraList != null && userExtraList.size() > 0) {
            return userExtraList.get(0);
        }
        return null;
    }

    @Override
    public int deleteAll() {
        return super.deleteAll();
    }

    public void getUserExtraFromNet(final Context context) {
        BossApplication.getBossNetOperator().request(
                BossNetOperator.RequestType.POST_ENCRYPTION,
                "/account/info/extra_user",
                new BossNetOperator.HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {
                        return ParamsUtils.getInstance(context)
                                .pramsNormal();
                    }

                    @Override
                    public void onSuccess(String jsondata) {
                        if (GsonUtils.isGoodJson(jsondata)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsondata);
                                String key = "user_extra";
                                if (jsonObject.has(key)) {
                                    JSONObject extraObject = jsonObject
                                            .getJSONObject(key);

                                    // The parsed object is stored through a fresh instance built
                                    // from the callback's context, not the shared one. Any parse
                                    // or database exception is swallowed, leaving the table
                                    // unchanged.
                                    UserExtra userExtra = GsonUtils.loadAs(
                                            extraObject.toString(),
                                            UserExtra.class);
                                    // 放入数据库
                                    new UserExtraLogic(context)
                                            .createOrUpdate(userExtra);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Failures are ignored: nothing is retried, logged or reported to the caller.
                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

}
