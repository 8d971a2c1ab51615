/*
 * Coin balance parsed from JSON into plain fields; a missing ucoin gives 0 and a missing rate
 * gives 100.
 */
package com.pelmetor.udacet.model2;

import org.json.JSONObject;

public class UcoinBalance {
    private int ucoin;
    private int rate;

    /**
     * json must be non-null; non-numeric values fall back to the same defaults as missing ones.
     */
    public static UcoinBalance parse(JSONObject json) {
        UcoinBalance balance = new UcoinBalance();

        balance.setUcoin(json.optInt("ucoin"));
        balance.setRate(json.optInt("rate", 100));

        return balance;
    }

    public int getUcoin() {
        return ucoin;
    }

    public void setUcoin(int ucoin) {
        this.ucoin = ucoin;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
