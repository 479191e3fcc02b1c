/*
 * Handles a choice in the favorites dialog: index 0 reloads the favorites of the owning menu's
 * activity, and index 1 just closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.ThreadFavoriteActivity;

class ThreadFavoriteDialogClickListener implements DialogInterface.OnClickListener{
	final ThreadFavoriteContextMenu owner;
	ThreadFavoriteDialogClickListener(ThreadFavoriteContextMenu owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		// Case 0 is the first item in the menu's array, so the two must stay in the same order.
		case 0:
			ThreadFavoriteActivity.reloadFavorites(owner.activity);
			dialog.dismiss();
			break;
		case 1:
			dialog.dismiss();
			break;
		}
	}
}
