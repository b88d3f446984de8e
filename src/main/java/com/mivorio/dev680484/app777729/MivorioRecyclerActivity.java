package com.mivorio.dev680484.app777729;

/**
 * The screen base that DashboardActivity builds on. It adds nothing to MivorioActivity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
