/*
 * Concrete base activity that records one page view per resume through the shared StatsManager.
 */
package unnamed;

public class StatsActivity extends BaseActivity {

    @Override
    protected void onResume() {
        StatsManager.getInstance(this).countPageView();
        super.onResume();
    }
}
