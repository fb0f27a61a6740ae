/*
 * Callback with a single argument-free method signalling a finished binding.
 */
package com.galretec.sdk.intfase;

public interface oNmobilePhoneBindingLister {
    //手机绑定
    void onSuccessBinding();
}
