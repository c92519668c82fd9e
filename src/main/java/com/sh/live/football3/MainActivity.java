/*
 * Empty screen that the splash opens once settings have loaded.
 */
package com.sh.live.football3;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
