/*
 * Stand-in for the host SDK's share item maker (com.lanvelor.fnsdk.core.share.FNShareFactory).
 */
package com.lanvelor.fnsdk.core.share;

public class FNShareFactory {

    public static FNShareItem createLink(String title, String desc, String link, String thumbPath) {
        FNShareItem item = create("link");
        item.title = title;
        item.desc = desc;
        item.link = link;
        item.thumbPath = thumbPath;
        return item;
    }

    public static FNShareItem createImageWithText(String imagePath, String text) {
        FNShareItem item = create("imageWithText");
        item.imagePath = imagePath;
        item.desc = text;
        return item;
    }

    public static FNShareItem createImage(String imagePath) {
        FNShareItem item = create("image");
        item.imagePath = imagePath;
        return item;
    }

    public static FNShareItem createText(String text) {
        FNShareItem item = create("text");
        item.desc = text;
        return item;
    }

    private static FNShareItem create(String type) {
        FNShareItem item = new FNShareItem();
        item.shareType = type;
        return item;
    }
}
