// Stand-in for the DCloud uni-app runtime (a host program that no registry serves): it runs no pages.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
