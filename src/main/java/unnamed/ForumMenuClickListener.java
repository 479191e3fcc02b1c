/*
 * Handles taps on the forum screen's tab menu by position. Position 0 returns to the main screen,
 * 1 reloads the forum list, 2 opens search, and 3 either offers logout or opens login depending on
 * login state. Other positions do nothing. In every case the tab menu is dismissed after the tap.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ForumsActivity;
import com.aliyun.cynolia.controller.LoginActivity;
import com.aliyun.cynolia.controller.MainActivity;
import com.aliyun.cynolia.controller.SearchActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class ForumMenuClickListener
  implements AdapterView.OnItemClickListener
{

    public ForumMenuClickListener(ForumsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        switch(position)
        {
        default:
            break;

        case 0:
            Intent mainIntent = new Intent(activity, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward instead of stacking a
            // new one.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The same code 11 is used both as the request code and as this activity's own result,
            // which reaches its caller only once this activity finishes.
            activity.startActivityForResult(mainIntent, 11);
            activity.setResult(11);
            break;

        case 1:
            activity.reload();
            break;

        case 2:
            Intent searchIntent = new Intent(activity, SearchActivity.class);
            activity.startActivity(searchIntent);
            break;

        case 3:
            // A logged-in user gets the logout dialog, and the break skips the login intent below.
            if(AppState.isLoggedIn())
            {
                UserInfoActivity.showLogoutDialog(activity);
                break;
            }
            Intent loginIntent = new Intent();
            loginIntent.setClass(activity, LoginActivity.class);
            // A negative request code means Android delivers no result back to onActivityResult.
            activity.startActivityForResult(loginIntent, -1);
            break;
        }
        // Runs after every case, including default, so the menu closes after any tap.
        ForumsActivity.getTabMenu(activity).dismiss();
    }

    final ForumsActivity activity;
}
