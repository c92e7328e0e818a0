package com.evvalio.unlock.boss.client.Logic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.client.obj.AppPkgInfo;
import com.evvalio.unlock.boss.model.net.BossNetOperator;
import com.evvalio.unlock.boss.utils.ParamsUtils;
import com.obvelia.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the list of non-system installed apps to the server.
 */
public class GetThreadAppPkg {

    private List<AppPkgInfo> list;
    private static GetThreadAppPkg instance;
    private Context context;

    /**
     * Holds the first Context passed. Later arguments are ignored.
     */
    public static  GetThreadAppPkg getInstance(Context context){
        if(instance==null){
            instance = new GetThreadAppPkg(context);
        }
        return instance;
    }

    private GetThreadAppPkg(Context context){
        this.context = context;
    }

    /**
     * Both the response and any failure are ignored, so callers learn nothing about the outcome.
     */
    public void getpkginfo(){
        BossApplication.getBossNetOperator().request(BossNetOperator.RequestType.POST_ENCRYPTION,
                "http://laoban.vendor.example/boss-locker/appDownloaded/record/one.json", new BossNetOperator.HttpResponseCallback() {

                    @Override
                    public JSONObject onCreate() {
                        JSONObject object = ParamsUtils.getInstance(context)
                                .pramsNormal();
                        List<AppPkgInfo> applists = apkTool(context.getPackageManager());
                        // The filter field is added only when at least one app was found. Its
                        // value is the app list serialized as a JSON string.
                        if(applists.size()>0) {
                            try {
                                object.put("filter", GsonUtils.toJson(applists));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        return object;
                    }

                    @Override
                    public void onSuccess(String arg0) {

                    }

                    @Override
                    public void onFailure(String arg0) {

                    }
                });
    }

    /**
     * Builds one AppPkgInfo per third-party app with its package name and label. The list is also
     * kept in the list field. Returns null when listing or reading the packages throws.
     */
    public List<AppPkgInfo> apkTool(PackageManager pm) {
        list = new ArrayList<AppPkgInfo>();

        try {
            List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                if ( isThirdPartyApp( packageInfo.applicationInfo ) )
                {
                    AppPkgInfo appPkgInfo = new AppPkgInfo();
                    appPkgInfo.setPkgname(packageInfo.packageName);
                    appPkgInfo.setApkname((String) packageInfo.applicationInfo.loadLabel(pm));
                    list.add(appPkgInfo);
                }
            }
            return list;
        } catch (Exception e) {
        }

        return null;

    }

    /**
     * Updated system apps count as third-party too, so only preinstalled apps that were never
     * updated are excluded. For example, a preinstalled app that received an update has
     * FLAG_UPDATED_SYSTEM_APP and is included.
     */
    public static boolean isThirdPartyApp( ApplicationInfo applicationInfo )
    {
        boolean isThird;
        if ( (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 )
        {
            isThird = true;
        }
        else if ( (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 )
        {
            isThird = true;
        }
        else
            isThird = false;
        return isThird;
    }

}
