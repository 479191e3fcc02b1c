/*
 * Background service that starts a report thread when it is created and, when destroyed, flushes
 * the collected stats and sends them before ending the process. onStatsUpdated always flushes. A
 * non-empty URL also marks the service finished, sends the stats, logs the outcome and stops the
 * service, while an empty one only flushes and keeps collecting. The finished flag is volatile so
 * another thread can read it through isFinished.
 */
package com.aliyun.cynolia.sdk.stats.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import unnamed.StatsManager;
import unnamed.StatsReportThread;

public class StatsService extends Service {
	private volatile boolean finished;
	/**
	 * Set in onCreate so other code can reach the running service through getInstance; it is null
	 * before the first creation.
	 */
	private static StatsService instance;

	public static StatsService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("stats", "StatsService onCreate!");
		finished = false;
		instance = this;
		new StatsReportThread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The app stops the service when it exits: the stats go to the collector first.
		onStatsUpdated("http://stats.example/phonetjApp/?g=Home&m=Sitestatistics&a=setDataApi");
		markFinished();
		// System.exit ends the whole process after the send, not just this service.
		System.exit(0);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Synchronized so two calls cannot flush and send at the same time.
	 */
	public synchronized void onStatsUpdated(String statsUrl) {
		StatsManager.getInstance(this).flushStats();
		// The URL's content is not used here; only whether it is empty decides between sending and
		// continuing to collect.
		if (statsUrl.length() > 0) {
			markFinished();
			if (StatsManager.getInstance(this).sendStats())
				Log.i("stats", "===============send success!===============");
			else
				Log.i("stats", "===============send fail!===============");
			stopSelf();
		} else {
			Log.d("stats", "update success and go on collecting data!");
		}
	}

	public static boolean isFinished(StatsService instance) {
		return instance.finished;
	}

	public void markFinished() {
		finished = true;
	}

}
