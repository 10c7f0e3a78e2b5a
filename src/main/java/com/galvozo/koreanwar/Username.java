package com.galvozo.koreanwar;

import android.app.Activity;

public class Username extends Activity {
}
