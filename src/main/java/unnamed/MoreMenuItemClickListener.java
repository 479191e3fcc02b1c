/*
 * Handles taps on the More screen's menu. It looks up the tapped row's label by position in
 * MoreActivity's menu array and compares that text with fixed strings. A match either starts an
 * activity (some for a result, with request code 11 or 14) or builds a dialog. The dialog's
 * buttons and choices go to small listener classes that keep a reference to this object, while
 * other labels hand off to the logout and exit dialogs. Matching is by text, so a label that
 * matches none of the strings does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.aliyun.cynolia.controller.AboutActivity;
import com.aliyun.cynolia.controller.DaliySignActivity;
import com.aliyun.cynolia.controller.DataActivity;
import com.aliyun.cynolia.controller.LoginActivity;
import com.aliyun.cynolia.controller.MoreActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {

	final MoreActivity activity;

	public MoreMenuItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position is used as the array index as is, with no header offset.
		String label = MoreActivity.getMenuItems(activity)[position];
		if (label.equals("\u6BCF\u65E5\u7B7E\u5230")) {
			// When logged out this branch opens the login screen with request code 14, while the
			// next branch uses 11 in both cases.
			if (AppState.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(activity, DaliySignActivity.class);
				activity.startActivityForResult(intent, 11);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivityForResult(intent, 14);
			}
		} else
		if (label.equals("\u4E2A\u4EBA\u4FE1\u606F")) {
			if (AppState.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(activity, UserInfoActivity.class);
				activity.startActivityForResult(intent, 11);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivityForResult(intent, 11);
			}
		} else
		if (label.equals("\u610F\u89C1\u53CD\u9988")) {
			// A new EditText is stored on the activity each time, so the send and cancel listeners
			// read the input of the dialog just opened.
			MoreActivity.setFeedbackInput(activity, new EditText(activity));
			MoreActivity.getFeedbackInput(activity).setGravity(Gravity.TOP | Gravity.LEFT);
			// Sizes are converted from dp, so the box is 250 by 120 dp on any screen density.
			MoreActivity.getFeedbackInput(activity).setWidth(DensityUtil.dpToPx(activity, 250F));
			MoreActivity.getFeedbackInput(activity).setHeight(DensityUtil.dpToPx(activity, 120F));
			MoreActivity.setAlertDialog(activity, new AlertDialog.Builder(activity).setTitle("\u610F\u89C1\u53CD\u9988").setView(MoreActivity.getFeedbackInput(activity)).create());
			// setButton fills the first button slot and setButton2 the second.
			MoreActivity.getAlertDialog(activity).setButton("\u53D1\u9001", new FeedbackSendClickListener(this));
			MoreActivity.getAlertDialog(activity).setButton2("\u53D6\u6D88", new FeedbackCancelClickListener(this));
			MoreActivity.getAlertDialog(activity).show();
		} else
		if (label.equals("\u4E0A\u4F20\u56FE\u7247\u8D28\u91CF")) {
			// The dialog preselects AppState.sizeIndex, and ImageQualityChoiceListener writes the
			// new index (0 to 3) back.
			new AlertDialog.Builder(activity).setSingleChoiceItems(new String[] {
				"\u6839\u6910\u7F51\u7EDC\u7C7B\u578B\u81EA\u52A8\u9009\u62E9", "\u9AD8(960*960)", "\u4E2D(640*640)", "\u4F4E(480*480)"
			}, AppState.sizeIndex, new ImageQualityChoiceListener(this)).create().show();
		} else
		if (label.equals("\u901A\u77E5\u63D0\u9192\u8BBE\u7F6E")) {
			// AppState.msgAlerts gives the initial checked state, one entry per option, and
			// MessageAlertChoiceListener updates and saves each toggle.
			AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("\u63D0\u9192\u8BBE\u7F6E").setMultiChoiceItems(new String[] {
				"\u65B0\u6D88\u606F\u63D0\u9192", "\u65B0\u7C89\u4E1D\u63D0\u9192"
			}, AppState.msgAlerts, new MessageAlertChoiceListener(this)).create();
			dialog.setButton("\u786E\u5B9A", new ConfirmDismissListener(this));
			dialog.show();
		} else
		if (label.equals("\u6D4F\u89C8\u6A21\u5F0F")) {
			// The current AppState.browseType (0 or 1) is preselected. Picking saves the mode at
			// once, so the button only closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(new String[] {
				"\u666E\u901A\u6A21\u5F0F(\u6B63\u5E38\u6D41\u91CF)", "\u7EAF\u6587\u5B57\u6A21\u5F0F(\u4F4E\u6D41\u91CF)"
			}, AppState.browseType, new BrowseModeChoiceListener(this)).create();
			dialog.setButton("\u786E\u5B9A", new BrowseModeDismissListener(this));
			dialog.show();
		} else
		if (label.equals("\u6D41\u91CF\u7EDF\u8BA1")) {
			Intent intent = new Intent();
			intent.setClass(activity, DataActivity.class);
			activity.startActivity(intent);
		} else
		if (label.equals("\u5173\u4E8E\u5E94\u7528")) {
			Intent intent = new Intent();
			intent.setClass(activity, AboutActivity.class);
			activity.startActivity(intent);
		} else
		if (label.equals("\u6CE8\u9500\u5E10\u53F7")) {
			// Logout goes through a static dialog helper on UserInfoActivity, which is given this
			// activity.
			UserInfoActivity.showLogoutDialog(activity);
		} else
		if (label.equals("\u9000\u51FA\u5E94\u7528")) {
			activity.showExitDialog();
		}
	}
}
