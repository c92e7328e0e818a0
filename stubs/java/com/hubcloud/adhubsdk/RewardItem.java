// Stand-in for the AdHub ad SDK: serves one plain placeholder ad, or no-fill when the system property
// stubs.ads.nofill names "adhub"; not the vendor's code.
package com.hubcloud.adhubsdk;

public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
