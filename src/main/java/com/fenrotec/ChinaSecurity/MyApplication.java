/*
 * Keeps the running Application as a static singleton and a list of the pages that registered with
 * it, so any code can reach it through getInstance and finish all those pages at once.
 */
package com.fenrotec.ChinaSecurity;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private static MyApplication instance;
	// 已打开的页面，退出时逐一关闭
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有已登记的页面，回到主页面
	public void exitList() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after finishing, so a later exit does not finish the same pages a
		// second time.
		activityList.clear();
	}

	// 退出应用：关闭所有已登记的页面（进程由系统回收，不在此结束）
	public void exit() {
		exitList();
	}
}
