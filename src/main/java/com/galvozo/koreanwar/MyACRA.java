/*
 * Sets up ACRA crash reporting when the app process starts; the annotation makes ACRA show a toast
 * and upload each report.
 */
package com.galvozo.koreanwar;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Each report carries only four fields: app version code, package name, Android version and stack
 * trace.
 */
@ReportsCrashes(mode = ReportingInteractionMode.TOAST, formUri = "https://wargames.example/bugreport.php",
resToastText = 1, forceCloseDialogAfterToast = true,
customReportContent = { ReportField.APP_VERSION_CODE, ReportField.PACKAGE_NAME, 
ReportField.ANDROID_VERSION,ReportField.STACK_TRACE})
public class MyACRA extends Application {
	 @Override
	    public void onCreate() {
	        // The following line triggers the initialization of ACRA
	        ACRA.init(this);
	        super.onCreate();
	    }
}
