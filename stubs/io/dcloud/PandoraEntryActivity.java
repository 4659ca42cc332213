// Stand-in for the DCloud uni-app runtime (a host program that no registry serves): it runs no pages.
package io.dcloud;

import android.app.Activity;

public class PandoraEntryActivity extends Activity {
}
