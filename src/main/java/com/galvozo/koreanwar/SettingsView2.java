package com.galvozo.koreanwar;

import android.app.Activity;

public class SettingsView2 extends Activity {
}
