/*
 * Callback passing a list position together with its string value.
 */
package com.galretec.sdk.intfase;

public interface GifmeLinquBeanlister {
    void onPositonList( int position, String  value);
}
