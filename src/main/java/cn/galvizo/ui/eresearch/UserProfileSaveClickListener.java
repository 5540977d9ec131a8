/*
 * Validates and submits the profile form. The trimmed intro must not be empty, and at least one
 * industry must be checked. The checked industry names are joined, and the form is submitted only
 * when it differs from the loaded userInfo.
 */
package cn.galvizo.ui.eresearch;

import android.view.View;
import android.widget.Toast;

class UserProfileSaveClickListener implements View.OnClickListener {

	final ERBlockUserMain block;

	UserProfileSaveClickListener(ERBlockUserMain block) {
		this.block = block;
	}

	/**
	 * Returns true at the first true entry; an empty array returns false.
	 */
	private static boolean hasChecked(boolean[] selects) {
		for (boolean s : selects) {
			if (s) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		String note = block.introEdit.getText().toString().trim();
		if (note == null || "".equals(note)) {
			Toast.makeText(block.context, "请填写自己的个人简介", 1000).show();
		} else {
			boolean[] selects = block.industryAdapter.getCheckedStates();
			if (selects == null || !hasChecked(selects)) {
				Toast.makeText(block.context, "请选择一个自己的行业", 1000).show();
			} else {
				StringBuffer buffer = new StringBuffer();
				// Checked names are appended in adapter order, each followed by four spaces. The
				// trim below drops the last run, so checks on "A" and "C" give "A    C".
				for (int i = 0; i < selects.length; i++) {
					if (selects[i]) {
						buffer.append(block.industryNames[i]);
						buffer.append("    ");
					}
				}
				// Nothing is sent when both the intro (stored with its prefix) and the industry
				// match the loaded profile.
				if (block.userInfo != null
						&& ("个人简介 :" + note).equals(block.userInfo.getNote())
						&& buffer.toString().trim()
								.equals(block.userInfo.getIndustryName())) {
					Toast.makeText(block.context, "请确认修改前后信息不一致", 1000).show();
				} else {
					block.submitUserInfo(buffer.toString().trim(), note);
				}
			}
		}
	}

}
