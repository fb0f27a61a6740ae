/*
 * Builds a drop-down popup that lists saved UserInfo entries in a ListView and passes the tapped
 * entry's user name to the EditPopInterface callback. The constructor does all the work. It sizes
 * the window to the given width and to its content's height, and makes it focusable and closable
 * by an outside touch. It then inflates the layout found by name through BayIdUtils and wires the
 * adapter and the item click listener before setting the content view.
 */
package com.galretec.sdk.family.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galretec.sdk.dao.UserInfo;
import com.galretec.sdk.family.ui.adapter.LoginEditPopItemAdapter;
import com.galretec.sdk.intfase.EditPopInterface;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.List;

/**
 * <Pre>
 *  模仿 popupWindow 效果
 * </Pre>
 */
public class CommonPopupWindow extends PopupWindow {
	LoginEditPopItemAdapter mEditAdapter;

	/**
	 * mList and mPotInterface are final because the click listener reads them later. The adapter
	 * receives this same list, so a tapped position indexes the same entry in mList.
	 */
	public CommonPopupWindow(Context context, int width, final List<UserInfo> mList, final EditPopInterface mPotInterface) {
		super(context);
		setWidth(width);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);// 点击外部消失
		setFocusable(true);
	    setBackgroundDrawable(new ColorDrawable(0x0000));
		LayoutInflater inflater = LayoutInflater.from(context);
		View content =  inflater.inflate(BayIdUtils.find_layout_id(context, "layout", "activity_login_eidt_pop_item"),null, false);
		ListView mEditPopRecyclerView = (ListView) content.findViewById(BayIdUtils.find__id(context, "edit_pop_recycler"));
		mEditAdapter = new LoginEditPopItemAdapter(context, mList, mPotInterface);
		mEditPopRecyclerView.setAdapter(mEditAdapter);
		mEditPopRecyclerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mEditPopRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPotInterface.setEeitText(mList.get(position).getUserName());
			}

		});
		setContentView(content);
	}

}
