/*
 * When the sort radio selection changes, reads the checked button's tag as an integer sort mode
 * and stores it on the activity. It then cancels the AppState notifier and redraws the current
 * tab. The tag must hold a decimal integer, or parseInt throws NumberFormatException.
 */
package unnamed;

import android.widget.RadioGroup;

import com.aliyun.cynolia.controller.MainActivity;

public class SortModeChangeListener
  implements android.widget.RadioGroup.OnCheckedChangeListener
{

    public SortModeChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        int sortMode = Integer.parseInt(group.findViewById(checkedId).getTag().toString());
        MainActivity.setSortMode(activity, sortMode);
        AppState.notifier.cancel();
        MainActivity.switchTab(activity, MainActivity.getCurrentTab(activity));
    }

    final MainActivity activity;
}
