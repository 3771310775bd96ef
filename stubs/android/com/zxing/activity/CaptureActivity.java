package com.zxing.activity;

import android.app.Activity;

/**
 * Stand-in for the QR scanner screen (a device camera feature): an empty screen that the menu can
 * open. It scans nothing.
 */
public class CaptureActivity extends Activity {
}
