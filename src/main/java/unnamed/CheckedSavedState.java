/*
 * Writes the checked flag after the inherited view state and reads it back through CREATOR in the
 * same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a LoadingCheckBox: the view's own state plus its checked flag.
 */
public class CheckedSavedState extends View.BaseSavedState {
	public boolean checked;

	public CheckedSavedState(Parcelable superState) {
		super(superState);
	}

	private CheckedSavedState(Parcel in) {
		super(in);
		// Any nonzero int reads as true, and this read must come after super(in) because
		// writeToParcel writes the flag after the inherited state.
		checked = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(checked ? 1 : 0);
	}

	public static final Parcelable.Creator<CheckedSavedState> CREATOR = new Parcelable.Creator<CheckedSavedState>() {
		public CheckedSavedState createFromParcel(Parcel in) {
			return new CheckedSavedState(in);
		}

		public CheckedSavedState[] newArray(int size) {
			return new CheckedSavedState[size];
		}
	};
}
