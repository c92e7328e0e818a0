package com.evvalio.unlock.boss.obj;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 实时用户数据 (/account/info/realtime_user), 金额为千分之一元
 */
@DatabaseTable
public class RealTimeUser {
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String type;
    @DatabaseField
    private int rank;
    @DatabaseField
    private int numDisciple;
    @DatabaseField
    private int numGrandDisciple;
    @DatabaseField
    private int coinsAvail;
    @DatabaseField
    private int coinsToday;
    @DatabaseField
    private int shareOfDisciple;
    @DatabaseField
    private int shareOfGrandDisciple;
    @DatabaseField
    private String eventId;
    @DatabaseField
    private long timestamp;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNumDisciple() {
        return numDisciple;
    }

    public void setNumDisciple(int numDisciple) {
        this.numDisciple = numDisciple;
    }

    public int getNumGrandDisciple() {
        return numGrandDisciple;
    }

    public void setNumGrandDisciple(int numGrandDisciple) {
        this.numGrandDisciple = numGrandDisciple;
    }

    public int getCoinsAvail() {
        return coinsAvail;
    }

    public void setCoinsAvail(int coinsAvail) {
        this.coinsAvail = coinsAvail;
    }

    public int getCoinsToday() {
        return coinsToday;
    }

    public void setCoinsToday(int coinsToday) {
        this.coinsToday = coinsToday;
    }

    public int getShareOfDisciple() {
        return shareOfDisciple;
    }

    public void setShareOfDisciple(int shareOfDisciple) {
        this.shareOfDisciple = shareOfDisciple;
    }

    public int getShareOfGrandDisciple() {
        return shareOfGrandDisciple;
    }

    public void setShareOfGrandDisciple(int shareOfGrandDisciple) {
        this.shareOfGrandDisciple = shareOfGrandDisciple;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
