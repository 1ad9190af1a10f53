// Stand-in for the SmartCross SDK's push payload model, filled by Gson: the promoted apps, each
// with a package name and a title.
package com.smartcross.app.model;

import java.util.List;

public class PushMsgContentSmartCrossList {
    public List<Item> list;

    public static class Item {
        public String packageName;
        public String title;
    }
}
