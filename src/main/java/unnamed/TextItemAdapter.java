/*
 * Adapter that builds a new horizontal row for each label, with a caption styled by the given text
 * size and color. An icon is added to the left only when iconResIds is non-null. No view is ever
 * reused, and getItem also returns a freshly built row rather than data.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextItemAdapter extends BaseAdapter{

	private Context context;
	private int[] iconResIds;
	private String[] labels;
	private int textSize;
	private int textColor;

	public TextItemAdapter(Context context,String[] labels,int textSize,int textColor) {
		this.context = context;
		this.textColor = textColor;
		this.labels = labels;
		this.textSize = textSize;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Each call builds another row, so the returned object is a view, not a label.
		return createItemView(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call creates a new row.
		return createItemView(position);
	}

	private LinearLayout createItemView(int position){
		LinearLayout menuItem = new LinearLayout(context);
		menuItem.setOrientation(LinearLayout.HORIZONTAL);
		menuItem.setGravity(Gravity.CENTER_HORIZONTAL);
		menuItem.setPadding(18, 25, 18, 25);
		TextView itemCaption = new TextView(context);
		itemCaption.setText(labels[position]);//道具名称
		// TextView.setTextSize with one argument uses scaled pixels.
		itemCaption.setTextSize(textSize);
		itemCaption.setTextColor(textColor);
		itemCaption.setGravity(Gravity.CENTER);
		itemCaption.setPadding(5, 5, 5, 5);
		if(iconResIds != null){
			ImageView menuIcon = new ImageView(context);
			// iconResIds needs at least as many entries as labels, or this index throws.
			menuIcon.setBackgroundResource(iconResIds[position]);
			// Added before the caption, so the icon sits to its left.
			menuItem.addView(menuIcon,new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
		}
		menuItem.addView(itemCaption);
		return menuItem;
	}
}
