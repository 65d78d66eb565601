/*
 * Application object holding the app's global state in static fields and the singleton returned by
 * getInstance. A static initializer sets SmartRefreshLayout defaults at class load, before
 * onCreate runs. onCreate then records the instance and context, sets up crash reporting and
 * registers lifecycle callbacks that track foreground state and the AppManager activity stack.
 * getResources pins the font scale to the default, and isCanClick throttles taps across the whole
 * app through one static flag.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.app.youjindi.mlmm.mainManager.model.OrderPayBackModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.norridor.huibase.BaseViewManager.AppManager;
import com.norridor.huibase.Utils.DynamicTimeFormat;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 应用信息管理
 */

public class MlmmApp extends MultiDexApplication {

    /**
     * Set in onCreate and null before that.
     */
    public static Context appContext;
    private static MlmmApp instance;

    /**
     * Starts false and is flipped by the lifecycle callbacks in registerActivityListener.
     */
    public static boolean isBackground;//应用是否在后台
    /**
     * Counts started minus stopped activities, so reaching 0 means none are visible.
     */
    private int countActivity = 0;           //应用中的Activity数量

    /**
     * Starts true so MainActivity checks for updates on its first resume, and MainActivity then
     * sets it from the server's upgrade type.
     */
    public static boolean isUpdateApp = true; //是否检查应用升版

    public AppManager appManager;

    public static String servicePhoneNo = "12345678";
    public static int pageSize = 6;
    public static int stockNum = 99;

    public static boolean isClickButtonPaying;

    public OrderPayBackModel orderPayModel;

    /**
     * Written by MainActivity.appHandlerSet and null until that runs.
     */
    private MainActivity.OrderReceiveHandler orderHandler = null;

    public void setOrderHandler(MainActivity.OrderReceiveHandler orderHandler) {
        this.orderHandler = orderHandler;
    }

    public MainActivity.OrderReceiveHandler getOrderHandler() {
        return orderHandler;
    }

    /**
     * 获取BaseApplication运行实例
     */
    public static MlmmApp getInstance() {
        return instance;
    }

    /**
     * 同步设置
     */
    static {
        // Runs once when the class loads, which happens before onCreate, so every refresh layout
        // built afterward gets these defaults.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                //开启自动加载功能（非必须）
                layout.setEnableAutoLoadMore(true);
                //关闭越界拖动
                layout.setEnableOverScrollDrag(false);
                //开启越界回弹
                layout.setEnableOverScrollBounce(true);
                //列表不满一页时也开启上拉加载功能
                layout.setEnableLoadMoreWhenContentNotFull(true);

                //刷新完成时滚动列表显示新内容
                layout.setEnableScrollContentWhenRefreshed(true);
            }
        });

        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored right after super.onCreate so getInstance works for everything
        // initialized below.
        instance = MlmmApp.this;
        MlmmApp.appContext = this.getApplicationContext();

        appManager = AppManager.getAppManager();

        MultiDex.install(this);

        initBugly();
        registerActivityListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies the font reset before super passes the change on.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any system font scale other than 1, such as 1.3, is replaced through setToDefaults, so
        // text ignores the user's font size. setToDefaults resets the whole configuration, not
        // only the font scale.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 初始化Bugly
     */
    private void initBugly() {
        // 获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Upload is enabled only in the main process, whose name equals the package name, or when
        // the name cannot be read and is null.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL bytes, and trim removes
            // them because they fall below U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));

            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed on every path, including after the early return.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断程序所在手机,运行在前台还是后台
     */
    private void registerActivityListener() {
        // Activity lifecycle callbacks exist only from API 14 on.
        if (Build.VERSION.SDK_INT >= 14) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Every created activity is pushed onto the AppManager stack.
                    appManager.addActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    countActivity++;
                    // Example: with one activity started the count is 1. Opening a second makes it
                    // 2, and stopping the first makes it 1. Leaving the app stops the last one,
                    // the count hits 0 and isBackground becomes true. Starting any activity again
                    // brings the count to 1 and marks the app as back in the foreground.
                    if (countActivity == 1 && isBackground) {
                        //回到前台
                        Log.e("MyApplication", "onActivityStarted: 应用进入前台");
                        isBackground = false;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    countActivity--;
                    if (countActivity <= 0 && !isBackground) {
                        //返回后台
                        Log.e("MyApplication", "onActivityStarted: 应用进入后台");
                        isBackground = true;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Activities no longer in the stack are skipped, so finishActivity is only
                    // called for ones still tracked.
                    if (appManager.activityStack == null || appManager.activityStack.isEmpty())
                        return;
                    if (appManager.activityStack.contains(activity))
                        appManager.finishActivity(activity);
                }
            });

        }
    }

    /**
     * Shared by every caller, so one accepted tap blocks taps anywhere in the app for the next
     * second.
     */
    private static boolean flagClick = true;

    public static boolean isCanClick() {
        boolean isCanClick = false;

        if (flagClick) {
            flagClick = false;
            // The no-argument Handler needs a Looper on the calling thread, and the reset runs on
            // that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flagClick = true;
                }
            }, 1 * 1000);
            // Example: a call at 0 ms returns true, one at 400 ms returns false, and one after the
            // 1000 ms reset returns true again.
            isCanClick = true;
        }

        return isCanClick;
    }

}
