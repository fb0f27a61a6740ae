/*
 * Callback with one method that receives a Response object.
 */
package com.galretec.sdk.intfase;

import com.galretec.sdk.dao.Response;

public interface LuckDialogListener {
    void oNsuccess(Response response);
}
