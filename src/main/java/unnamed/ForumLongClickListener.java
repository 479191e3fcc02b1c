/*
 * On a long press, shows an options dialog for the pressed board whose second entry reads 收藏版块 or
 * 取消收藏 depending on the board's favored flag. The chosen option goes to a
 * ForumOptionsClickListener along with the board.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ForumsActivity;

public class ForumLongClickListener implements AdapterView.OnItemLongClickListener{
	final ForumsActivity activity;
	
	public ForumLongClickListener(ForumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,int position, long id) {
		
		ForumBoard board = (ForumBoard)ForumsActivity.getListView(activity).getItemAtPosition(position);
		// The options array is shared and rewritten in place, so its second entry matches the
		// board pressed last.
		if(board.getIsFavored()==0){
			ForumsActivity.getOptions(activity)[1]="收藏版块";
		}else{
			ForumsActivity.getOptions(activity)[1]="取消收藏";
		}
		new AlertDialog.Builder(activity).setItems(ForumsActivity.getOptions(activity),new ForumOptionsClickListener(this,board)).create().show();
		// Consumed, so that lifting the finger does not also open the board.
		return true;
	}

}
