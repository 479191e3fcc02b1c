/*
 * A checkable horizontal layout that shows a text label beside a 25dp progress bar and exposes its
 * checked and loading flags as drawable states. The constructor needs an Activity context to
 * inflate the progress bar. It reads the loading flag from the custom styleable, and the checked
 * flag, text and compound drawables from platform attributes. setChecked, which toggle and state
 * restore both use, lets the listener veto a change, while applyChecked sets the flag silently.
 * Both refresh this layout and the label only when the value really changes.
 */
package com.aliyun.cynolia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.CheckBoxDrawableView;
import unnamed.CheckBoxToggleListener;
import unnamed.CheckChangeListener;
import unnamed.CheckedSavedState;
import unnamed.DensityUtil;

public class LoadingCheckBox extends LinearLayout implements Checkable {
	
	private final static int[] loadingStateSet={R.attr.loading};
	private final static int[] checkedStateSet={android.R.attr.state_checked};
	private boolean loading;
	private boolean checked;
	/**
	 * True only while the listener is being asked, so a setChecked or toggle call made from inside
	 * onCheckChanged is ignored.
	 */
	private boolean checkPending;
	private CheckBoxDrawableView label;
	private ProgressBar progressBar;
	private CheckChangeListener listener;


	public LoadingCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);		
		label = new CheckBoxDrawableView(this, context);
		addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Inflated with no parent, so the only layout params it gets are the ones passed when it
		// is added below.
		progressBar = (ProgressBar) ((Activity)context).getLayoutInflater().inflate(R.layout.process, null);
		progressBar.setProgressDrawable(new ColorDrawable(Color.BLUE));
		LinearLayout.LayoutParams progressParams=new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 25.0F), DensityUtil.dpToPx(context, 25.0F));
		progressParams.gravity=Gravity.CENTER;
		addView(progressBar, progressParams);		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_aliyun_cynolia_view_LoadingCheckBox);
		// Only the loading attribute of the custom styleable is read; it defaults to false.
		loading=a.getBoolean(R.styleable.com_aliyun_cynolia_view_LoadingCheckBox_loading,false);
		a.recycle();
		a=context.obtainStyledAttributes(attrs,
				new int[] {android.R.attr.checked,android.R.attr.text,
				android.R.attr.drawableTop,android.R.attr.drawableBottom,
				android.R.attr.drawableLeft,android.R.attr.drawableRight,
				android.R.attr.drawable
				});		
		// Indices follow the order of the attribute array above, which is in ascending id order as
		// the lookup needs: 0 is checked, 1 is text, 2 to 5 are top, bottom, left and right, 6 is
		// the background drawable.
		checked=a.getBoolean(0, false);
		label.setText(a.getString(1));
		Drawable background=a.getDrawable(6);
		if(background!=null) {
			label.setBackgroundDrawable(background);
		}
		Drawable top=a.getDrawable(2);
		Drawable bottom=a.getDrawable(3);
		Drawable left=a.getDrawable(4);
		Drawable right=a.getDrawable(5);
		// The setter takes left, top, right, bottom, which is not the index order 2 to 5 read
		// above.
		label.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
		label.setFocusable(false);
		a.recycle();
		setOnClickListener(new CheckBoxToggleListener(this));
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {		
		// Two extra slots are reserved, one for each state set merged below; mergeDrawableStates
		// writes into this array and needs the room when both checked and loading are true.
		int[] state= super.onCreateDrawableState(extraSpace+2);
		
		if (isChecked()) {			
			mergeDrawableStates(state, checkedStateSet);
		}
		if(isLoading()) {
			mergeDrawableStates(state,loadingStateSet);
		}
		return state;
	}
	
	public static int[] getCheckedStateSet(){
		return checkedStateSet;
	}
	
	public static int[] getLoadingStateSet(){
		return loadingStateSet;
	}
	
	public boolean isLoading(){
		return loading;
	}
	
	public void setOnCheckedChangeListener(CheckChangeListener listener){
		this.listener=listener;
	}
	
	/**
	 * Sets the checked state without notifying the listener.
	 */
	public void applyChecked(boolean check){
		// Equal values are a no-op and no listener is consulted; ThreadItemView uses this when
		// binding rows.
		if(this.checked!=check){
			this.checked=check;
			refreshDrawableState();
			label.refreshDrawableState();
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		if (this.checked!=checked&&!checkPending){
			this.checked=checked;
			checkPending=true;
			if(listener!=null){
				// A false answer reverts the value, and the next change is asked again.
				boolean pass=listener.onCheckChanged(this, this.checked);
				if(pass){
					checkPending=false;
					refreshDrawableState();
					label.refreshDrawableState();
				}
				else {
					// On refusal the flag is flipped back and no refresh is done, since the
					// visible state never changed: with checked false, setChecked(true) and a
					// listener returning false, checked ends false again.
					this.checked=!this.checked;
					checkPending=false;
				}
			}
			else {
				checkPending=false;
				refreshDrawableState();
				label.refreshDrawableState();
			}
		}
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state built by onSaveInstanceState; restoring goes through
		// setChecked, so a listener set by then is asked and may refuse the saved value.
		CheckedSavedState ss=(CheckedSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setChecked(ss.checked);
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState=super.onSaveInstanceState();
		CheckedSavedState ss=new CheckedSavedState(superState);
		ss.checked=isChecked();
		return ss;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

}
