/*
 * A focusable, full-width popup whose content is a vertical layout holding a four-column grid;
 * items come from the given adapter and taps go to the given listener.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.TextItemAdapter;

/**
 * 
 * 菜单
 *
 */
public class TabMenu extends PopupWindow{
	
	private GridView grid;
	private LinearLayout container;

	public TabMenu(Context context,AdapterView.OnItemClickListener listener,TextItemAdapter adapter){
		super(context);
	
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		
		grid = new GridView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(params);
		grid.setNumColumns(4);
		grid.setBackgroundResource(R.drawable.menu_more);
		// The columns share the spare width, so the four columns fill the screen-wide popup.
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setGravity(Gravity.CENTER);
		grid.setOnItemClickListener(listener);
		
		container.addView(grid);
		grid.setAdapter(adapter);
		
		this.setContentView(container);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Being focusable lets the popup take key events such as back while it is shown.
		this.setFocusable(true);
	}
	
}
