/*
 * Lists saved account names in a drop-down under the login field and lets each be deleted. getView
 * binds a ViewHolder cached on each row, hides the divider on the first row and wires the delete
 * icon. Deleting removes the account from SQLiteDB and, when it was the first saved account,
 * rewrites the stored auto-login name and password. It then tells the EditPopInterface, drops the
 * entry from the caller's list and refreshes. When no cached names remain, the stored login data
 * is cleared and Constant.isLoginsihao is set to false.
 */
package com.galretec.sdk.family.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.UserInfo;
import com.galretec.sdk.db.SQLiteDB;
import com.galretec.sdk.intfase.EditPopInterface;
import com.galretec.sdk.utils.BayIdUtils;

import java.util.List;

public class LoginEditPopItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    List<UserInfo> mListDate;
    EditPopInterface mPotInterfaces;
    Context mContext;

    public LoginEditPopItemAdapter(Context context, List<UserInfo> mListDate, EditPopInterface Interfaces) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext=context;
        this.mListDate=mListDate;
        this.mPotInterfaces=Interfaces;
    }

    @Override
    public int getCount() {
        return mListDate.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, as AdapterView requires.
            convertView = mInflater.inflate(BayIdUtils.find_layout_id(mContext,"layout","login_edit_pop_list_item"), parent, false);

            holder = new ViewHolder();

            holder.titleTv = (TextView) convertView.findViewById(BayIdUtils.find__id(mContext, "edit_item_txt"));

            holder.mEnditLine_=convertView.findViewById(BayIdUtils.find__id(mContext,"endit_line_"));

            holder.mEditPopImg=(ImageView)convertView.findViewById(BayIdUtils.find__id(mContext,"edit_pop_img"));

            // The holder travels in the row's tag, so a recycled row skips the id lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleTv.setText(mListDate.get(position).getUserName());

        // Only the top row hides its divider, so lines appear only between entries.
        if (position==0){
           holder.mEnditLine_.setVisibility(View.GONE);
        }else{
           holder.mEnditLine_.setVisibility(View.VISIBLE);
        }

        holder.mEditPopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // listInfo is read before the delete, so its first entry is the account that
                    // was first before anything was removed.
                    List<UserInfo> listInfo= SQLiteDB.getInstance(mContext).queryListUser();//获取所有本地账号
                    /*删除该账号*/
                    SQLiteDB.getInstance(mContext).DelUserName(mListDate.get(position).getUserName(),"userName");

                    // listName is read after the delete, and it drives both the replacement
                    // auto-login account and the final empty check.
                    List<UserInfo> listName = SQLiteDB.getInstance(mContext).QueruCacheName();
                    if (listInfo.size()>0){
                        // For example, with saved names A, B and C, deleting A clears the stored
                        // password and writes the first entry of listName as the new stored name
                        // and password.
                        if (TextUtils.equals(listInfo.get(0).getUserName(),mListDate.get(position).getUserName())){
                            //若删除的是第一个账号
                            SQLiteDB.getInstance(mContext).delePassw();
                            if (listName.size()>0){
                                //从第二个账号变成第一个账号，需要更新自动登录账号
                                SQLiteDB.getInstance(mContext).insertNamePassword(listName.get(0).getUserName(),listName.get(0).getUserPass());
                            }
                        }
                    }else{
                        // With no saved accounts at all, the stored password is cleared and
                        // nothing replaces it.
                        SQLiteDB.getInstance(mContext).delePassw();
                    }

                    // The listener gets the list size before removal, for example 3 when one of
                    // three rows is deleted, together with the removed name.
                    mPotInterfaces.setOnDeletItem(mListDate.size(),mListDate.get(position).getUserName());
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // every row, so the captured positions match the shortened list again.
                    mListDate.remove(position);
                    notifyDataSetChanged();

                // Uses the names read after the delete, so removing the last cached account also
                // clears the auto-login data.
                if (listName.size()<=0){
                    //如果本地缓存账号为空，则删除掉自动登录数据
                    SQLiteDB.getInstance(mContext).deleDate();
                    Constant.isLoginsihao=false;
                }
            }
        });

        return  convertView;
    }

    private class ViewHolder {
        TextView titleTv;
        View mEnditLine_;
        ImageView mEditPopImg;
    }
}
