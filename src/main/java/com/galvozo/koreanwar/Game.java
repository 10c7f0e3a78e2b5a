package com.galvozo.koreanwar;

import android.app.Activity;

public class Game extends Activity {
}
