/*
 * Callback receiving a LuckNumberBean together with a Response object.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.LuckNumberBean;
import com.galretec.sdk.dao.Response;

public interface LuckNumberListenter {
    void onSuccess(LuckNumberBean number, Response r);
}
