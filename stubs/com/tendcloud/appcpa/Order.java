/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.tendcloud.appcpa;

import android.util.Log;

public class Order {
    private static final String TAG = "Order";
    private final StringBuilder mText = new StringBuilder();

    public static Order createOrder(String orderId, int total, String currencyType) {
        Log.i(TAG, "createOrder(" + orderId + ", " + total + ", " + currencyType + ")");
        Order order = new Order();
        order.mText.append(orderId).append(", ").append(total).append(", ").append(currencyType);
        return order;
    }

    public Order addItem(String itemId, String category, String name, int unitPrice, int amount) {
        Log.i(TAG, "addItem(" + itemId + ", " + category + ", " + name + ", " + unitPrice + ", " + amount + ")");
        mText.append(", [").append(itemId).append(", ").append(category).append(", ").append(name)
                .append(", ").append(unitPrice).append(", ").append(amount).append("]");
        return this;
    }

    @Override
    public String toString() {
        return "Order(" + mText + ")";
    }
}
