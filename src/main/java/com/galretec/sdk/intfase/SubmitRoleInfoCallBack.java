package com.galretec.sdk.intfase;

/**
 * The game's callback for a role report.
 */
public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String reason);
}
