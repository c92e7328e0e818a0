package com.evvalio.unlock.boss.client.ui.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.callevel.gaode_navilbs.LocationObj;
import com.callevel.gaode_navilbs.LocationUtils;
import com.callevel.sdk.locker.account.client.ITpAccountAppCallbacks;
import com.callevel.sdk.locker.account.client.UmengTpAccountClient;
import com.evvalio.unlock.boss.BossApplication;
import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.Logic.DuiBaLogic;
import com.evvalio.unlock.boss.client.Logic.ExitClientLogic;
import com.evvalio.unlock.boss.client.Logic.OpenClientLogic;
import com.evvalio.unlock.boss.client.ui.fragment.HomeFragmentNew;
import com.evvalio.unlock.boss.client.ui.fragment.MakeMoneyFragment;
import com.evvalio.unlock.boss.client.ui.fragment.NewMypageFragment;
import com.evvalio.unlock.boss.client.ui.fragment.RecruitFragment;
import com.evvalio.unlock.boss.client.ui.fragment.WithdrawFragment;
import com.evvalio.unlock.boss.client.utils.ActivityUtils;
import com.evvalio.unlock.boss.lock.services.LockerService;
import com.evvalio.unlock.boss.logic.LoginSucLogic;
import com.evvalio.unlock.boss.logic.UserLogic;
import com.evvalio.unlock.boss.obj.User;
import com.evvalio.unlock.boss.services.BossService;
import com.evvalio.unlock.boss.services.ToDoService;
import com.evvalio.unlock.boss.utils.TP_PushMessageUtil;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.phone.register.PhoneNumsLoginActivity;
import com.galrozo.update.version.UmengUpgradeVersionOperator;

import org.json.JSONObject;

/**
 * The launcher: hosts the five main tabs (home, make money, recruit, withdraw, mine), routes the
 * extra "open_type" to a tab, and on start runs the first-install guide, the splash ad, the
 * anonymous sign-up and the background services, a forced update when the remote config's
 * upgrade_version asks for one, and once the user is known the dialog OpenClientLogic picks.
 * It answers the account broadcasts (signed in
 * elsewhere, log in again) and opens the points-mall page a push asks for.
 */
public class BossMainActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = "BossMainActivity";

    /** Ad-wall clicks allowed per session, in all and per type (Constants counts them). */
    public static int totalnum = 100;
    public static int kanzhuan = 30;
    public static int kankan = 30;
    public static int dianzhuan = 30;
    public static int bidian = 30;
    public static int qianghongbao = 30;

    private static final int TAB_HOME = 0;
    private static final int TAB_MAKEMONEY = 1;
    private static final int TAB_RECRUIT = 2;
    private static final int TAB_WITHDRAW = 3;
    private static final int TAB_MINE = 4;
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_makemoney, R.id.main_tab_recruit,
            R.id.main_tab_withdraw, R.id.main_tab_mine};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private final TextView[] tabs = new TextView[TAB_IDS.length];
    private int currentTab = -1;

    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.evvalio.unlock.boss.USERUNLINE".equals(intent.getAction())) {
                UserLogic.getInstance(BossMainActivity.this).showUnLineDialog(BossMainActivity.this);
            } else if (DuiBaLogic.ACTION_OPEN_DUIBA_PAGE.equals(intent.getAction())) {
                new DuiBaLogic().open(BossMainActivity.this, intent.getStringExtra(DuiBaLogic.KEY_REDIRECT), TAG);
            } else {
                CannotContinueIntoAppActivity.open(BossMainActivity.this, CannotContinueIntoAppActivity.REASON_OF_TOKEN_INVALID);
            }
        }
    };

    /** The push account's events: nothing more to do than what UmengTpAccountClient does itself. */
    private final ITpAccountAppCallbacks pushCallbacks = new ITpAccountAppCallbacks() {
        public void onStringMessage(String message) {
        }

        public void onConnected(String serial) {
        }

        public void onDisconnected(String serial) {
        }

        public void onTimeUpdate(String timeMillis) {
        }
    };

    public static void openByType(Activity activity, String type) {
        Intent intent = new Intent(activity, BossMainActivity.class);
        intent.putExtra("open_type", type);
        activity.startActivity(intent);
    }

    /**
     * A failed handy_register may still answer with an existing account under "user".
     *
     * @return that account, or null when the message holds none
     */
    public static User isHasUserOfHandyRegister(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json.has("user")) {
                return GsonUtils.loadAs(json.getJSONObject("user").toString(), User.class);
            }
        } catch (Exception e) {
            // not a JSON answer: no account in it
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openType = getIntent().getStringExtra("open_type");
        if (!BossApplication.getProcessDataSPOperator().getValueByKey("db_bosslocker_fir_install_flag", false)
                && !"type_of_guide".equals(openType)) {
            startActivity(new Intent(this, GuaidActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_boss_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        IntentFilter filter = new IntentFilter("com.evvalio.unlock.boss.USERUNLINE");
        filter.addAction("com.evvalio.unlock.boss.action.relogin");
        filter.addAction(DuiBaLogic.ACTION_OPEN_DUIBA_PAGE);
        registerReceiver(accountReceiver, filter);

        routeOpenType(openType);
        if (openType == null) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        signIn();
        ToDoService.startToDoService(this);
        LockerService.startLockerService(this);
        BossService.startBossService(this);
        // The location (LocationUtils' LocationObj as JSON) that the lock log and the request params read.
        LocationUtils.getInstance(getApplicationContext()).getLocationInfo(new LocationUtils.Callback() {
            @Override
            public void onSuccess(LocationObj mLocateInfo) {
                BossApplication.getProcessDataSPOperator().putValue("sp_key_local_lbs_info", GsonUtils.toJson(mLocateInfo));
            }

            @Override
            public void onFailure(String error) {
            }
        });
        if (UmengUpgradeVersionOperator.getInstance(this).needForcedUpdate()) {
            CannotContinueIntoAppActivity.open(this, CannotContinueIntoAppActivity.REASON_OF_NO_NEED_UODATE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        routeOpenType(intent.getStringExtra("open_type"));
    }

    @Override
    protected void onDestroy() {
        if (currentTab >= 0) {
            unregisterReceiver(accountReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        new ExitClientLogic(this).Exit();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                showTab(i);
            }
        }
    }

    private void routeOpenType(String openType) {
        if ("type_makemoney".equals(openType)) {
            showTab(TAB_MAKEMONEY);
        } else if ("type_recruit_share".equals(openType)) {
            showTab(TAB_RECRUIT);
        } else if ("type_recruit_share_button".equals(openType)) {
            showTab(TAB_RECRUIT);
            ((RecruitFragment) fragments[TAB_RECRUIT]).setButtonShareType(openType);
        } else if ("type_exchange_share".equals(openType)) {
            showTab(TAB_WITHDRAW);
        } else {
            showTab(TAB_HOME);
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && currentTab != index) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_fragment_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_MAKEMONEY:
                return new MakeMoneyFragment();
            case TAB_RECRUIT:
                return new RecruitFragment();
            case TAB_WITHDRAW:
                return new WithdrawFragment();
            case TAB_MINE:
                return new NewMypageFragment();
            default:
                return new HomeFragmentNew();
        }
    }

    /** Signs the device up anonymously on first start, else refreshes the saved account. */
    private void signIn() {
        final UserLogic userLogic = UserLogic.getInstance(this);
        UserLogic.Callback callback = new UserLogic.Callback() {
            @Override
            public void onSuccess(User user) {
                new UmengTpAccountClient(getApplicationContext(), user.getId(), user.getToken(), pushCallbacks);
                TP_PushMessageUtil.getInstance(BossMainActivity.this).pushNotification();
                LoginSucLogic.getInstance(BossMainActivity.this).LoginSuccess(new LoginSucLogic.CallBack() {
                    @Override
                    public void onSuccess() {
                        refreshTabs();
                        // Only the client's open (from the launcher or the guide) shows it, not a tab another screen opens.
                        String openType = getIntent().getStringExtra("open_type");
                        if (openType == null || "type_of_guide".equals(openType)) {
                            new OpenClientLogic(BossMainActivity.this).HandleOpenClientForShowDialogType();
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                if (userLogic.isHandyRegister()) {
                    return;
                }
                User user = isHasUserOfHandyRegister(msg);
                if (user == null) {
                    CannotContinueIntoAppActivity.open(BossMainActivity.this, CannotContinueIntoAppActivity.REASON_OF_TOKEN_INVALID);
                } else if (TextUtils.isEmpty(user.getMobile())) {
                    userLogic.saveUser(user);
                    userLogic.saveUserInfoToSetting(user.getLoginName(), user.getId(), user.getToken());
                    sendBroadcast(new Intent("bc_action.login.success"));
                    refreshTabs();
                } else {
                    Intent intent = new Intent(BossMainActivity.this, PhoneNumsLoginActivity.class);
                    intent.putExtra("OPEN_TYPE", "MUST_LOGIN");
                    ActivityUtils.startActivity(BossMainActivity.this, intent);
                }
            }
        };
        if (userLogic.isHandyRegister()) {
            userLogic.initUser(callback);
        } else {
            userLogic.handyRegister(callback);
        }
    }

    private void refreshTabs() {
        if (fragments[TAB_HOME] != null) {
            ((HomeFragmentNew) fragments[TAB_HOME]).updateAvail();
        }
        if (fragments[TAB_WITHDRAW] != null) {
            ((WithdrawFragment) fragments[TAB_WITHDRAW]).updateBalance();
        }
        if (fragments[TAB_RECRUIT] != null) {
            ((RecruitFragment) fragments[TAB_RECRUIT]).updateTianHao();
        }
    }
}
