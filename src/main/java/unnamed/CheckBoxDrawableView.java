/*
 * A TextView that draws the state of a LoadingCheckBox. It adds the box's checked and loading
 * states to its own drawable state, so selector drawables can show both.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.aliyun.cynolia.view.LoadingCheckBox;

public class CheckBoxDrawableView extends TextView {
	final LoadingCheckBox checkBox;
	public CheckBoxDrawableView(LoadingCheckBox checkBox,Context context) {
    	super(context);
    	this.checkBox = checkBox;
    }
	@Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved because up to two state sets are merged below, and
        // mergeDrawableStates writes into this array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace+2);
        // TextView's constructor asks for the state before checkBox is set.
        if(checkBox==null)
            return drawableState;

        if(checkBox.isChecked()){
            mergeDrawableStates(drawableState, LoadingCheckBox.getCheckedStateSet());
        }
        if(checkBox.isLoading()) {
            mergeDrawableStates(drawableState, LoadingCheckBox.getLoadingStateSet());
    	}

        return drawableState;
    }
}
