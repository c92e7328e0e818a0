package com.evvalio.unlock.boss.client.obj;

public class AliplayTimeClass {
    private String word;
    private String start;
    private String end;

    public String getWord() {
        return word;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
