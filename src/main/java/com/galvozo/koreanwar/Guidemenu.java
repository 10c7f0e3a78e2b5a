package com.galvozo.koreanwar;

import android.app.Activity;

public class Guidemenu extends Activity {
}
