/*
 * Package-private pay contract: recharge starts from an activity with pay and role beans, and
 * getExtrandMap turns a string map into an object map.
 */
package com.galretec.sdk.adapter;

import android.app.Activity;

import com.galretec.sdk.dao.PayParamBean;
import com.galretec.sdk.dao.RoleInfoBean;

import java.util.Map;

interface IPayAdapter {
    void recharge(Activity activity, PayParamBean bean, RoleInfoBean roleInfoBean);
    Map<String, Object> getExtrandMap(Map<String, String> extrand);

}
