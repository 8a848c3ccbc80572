/*
 * Keeps a static reference to this Application so other code can reach it as an instance or a
 * Context without having one passed in.
 */
package com.qualavia;

import android.app.Application;
import android.content.Context;

public class CakeRecipeApplication extends Application {

	public static CakeRecipeApplication application;
	private String errorMessage;

	public CakeRecipeApplication() {
		application = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		application = this;

	}

	public static synchronized CakeRecipeApplication getInstance() {
		return application;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * When no instance has been stored yet, getApp and getAppContext construct one directly and
	 * keep it.
	 */
	public static CakeRecipeApplication getApp() {
		if (application == null) {

			application = new CakeRecipeApplication();
		}
		return application;
	}

	public static Context getAppContext() {
		if (application == null) {

			application = new CakeRecipeApplication();
		}
		return application;
	}

}
