package com.ellabex.cn.ad;

/**
 * One ad as the ad server describes it (the fields of its JSON reply and of the
 * ads table): t is the type (2 = image), pi the picture URL, pr the rotation weight,
 * ic the callback code sent back with each show.
 */
public class Ad {
    private int id;
    private int m;
    private int n;
    private int il;
    private int t;
    private int a;
    private int pr;
    private int iw;
    private int wb;
    private String cc;
    private String cl;
    private String ss;
    private String sk;
    private String dc;
    private String pi;
    private String ph;
    private String em;
    private String me;
    private String an;
    private String pn;
    private String cu;
    private String mo;
    private String ic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setM(int m) {
        this.m = m;
    }

    public void setN(int n) {
        this.n = n;
    }

    public void setIl(int il) {
        this.il = il;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setA(int a) {
        this.a = a;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setIw(int iw) {
        this.iw = iw;
    }

    public void setWb(int wb) {
        this.wb = wb;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public void setMe(String me) {
        this.me = me;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getCu() {
        return cu;
    }

    public void setCu(String cu) {
        this.cu = cu;
    }

    public void setMo(String mo) {
        this.mo = mo;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }
}
