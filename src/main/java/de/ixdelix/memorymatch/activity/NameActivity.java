/*
 * Empty activity with no behaviour of its own.
 */
package de.ixdelix.memorymatch.activity;

import android.app.Activity;

public class NameActivity extends Activity {
}
