package com.galretec.sdk.intfase;

/**
 * The saved-accounts drop-down: a row was picked, or deleted (size is the list size before removal).
 */
public interface EditPopInterface {
    void setEeitText(String name);

    void setOnDeletItem(int size, String name);
}
