/*
 * doWork fetches the friends of AppState.user and sorts the answer into failed (null), noData
 * (empty) or success. On success onResult fills the list adapter, stores a matching array of
 * usernames in the activity and builds the autocomplete adapter from that array. The other
 * outcomes replace the list's loading state with a short text.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.FriendsActivity;

import java.util.List;

/**
 * Loads the logged-in user's friends (friend.getfriends) into the friend list and their names into
 * the name field's autocomplete.
 */
public class FriendsLoadTask extends AsyncLoadTask {
	final FriendsActivity activity;

	public FriendsLoadTask(FriendsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		FriendsActivity.getFriendList(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		FriendApi api = new FriendApi();
		// getFriends returns null when the request or its parsing failed.
		List friends = api.getFriends(AppState.user.getUid());
		// The result is stored even when it is null; onResult only casts it in the success branch,
		// where it is a non-empty list.
		setResult(friends);
		if (friends == null)
			return TaskResult.failed;
		return friends.size() > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		if (result == TaskResult.success) {
			List friends = (List) data;
			FriendListAdapter adapter = FriendsActivity.getFriendAdapter(activity);
			adapter.friends = friends;
			adapter.notifyDataSetChanged();
			// names[i] always matches friends.get(i); for example, three friends give a
			// three-element array in the same order.
			String[] names = new String[friends.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = ((UserInfo) friends.get(i)).getUsername();
			}
			FriendsActivity.setFriendNames(activity, names);
			FriendsActivity.getFriendInput(activity).setAdapter(
					FriendsActivity.setAutoAdapter(activity, new ArrayAdapter(activity, R.layout.auto_text_item, names)));
			// Only this branch hides the footer; the noData and failure branches put a text in its
			// place.
			FriendsActivity.getFriendList(activity).hideFooter();
		} else if (result == TaskResult.noData) {
			FriendsActivity.getFriendList(activity).showText("暂无好友");
		} else {
			FriendsActivity.getFriendList(activity).showText("加载失败");
		}
	}
}
