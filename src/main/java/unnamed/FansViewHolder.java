/*
 * Keeps the views of one fans row, looked up once and stored as the row's tag.
 */
package unnamed;

import android.widget.TextView;

import com.cynolia.ui.view.PwImageView;

public class FansViewHolder {
	public PwImageView icon;
	public TextView username;
	public TextView followButton;
	public TextView honour;
}
