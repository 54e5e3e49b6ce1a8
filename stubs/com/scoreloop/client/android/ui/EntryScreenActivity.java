/* Stand-in for the online score service's client, which can't be had here: the service's board is kept in memory on the device. Not the real library. */
package com.scoreloop.client.android.ui;

import android.app.Activity;

/** The service's own score screen; here a plain, empty activity. */
public class EntryScreenActivity extends Activity {
}
