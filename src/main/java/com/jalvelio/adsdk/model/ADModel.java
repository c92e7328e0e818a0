package com.jalvelio.adsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One ad of the ad server's reply (list al), with the SDK's own show/click/download state. */
public class ADModel extends AdTarget implements Parcelable {

	private String id;
	private String ic;
	private int it;
	private int at;
	private int t;
	private int a;
	private int tn;
	private int ti;
	private int pr;
	private String sk;
	private String dc;
	private String pi;
	private String icon;
	private String pic;
	private String mv;
	private long mt;
	private String union;
	private int s;
	private String alogo;
	private String atext;
	private int wb;
	private int ste;
	private int st;
	private int type;
	private int adtype;
	private List<MoModel> mo;
	private boolean show;
	private boolean click;
	private String gdtclickid;
	private boolean actionOnlyWifi;
	private int progress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIc() {
		return ic;
	}

	public void setIc(String ic) {
		this.ic = ic;
	}

	public int getIt() {
		return it;
	}

	public void setIt(int it) {
		this.it = it;
	}

	public int getAt() {
		return at;
	}

	public void setAt(int at) {
		this.at = at;
	}

	public int getT() {
		return t;
	}

	public void setT(int t) {
		this.t = t;
	}

	public int getA() {
		return a;
	}

	public void setA(int a) {
		this.a = a;
	}

	public int getTn() {
		return tn;
	}

	public void setTn(int tn) {
		this.tn = tn;
	}

	public int getTi() {
		return ti;
	}

	public void setTi(int ti) {
		this.ti = ti;
	}

	public int getPr() {
		return pr;
	}

	public void setPr(int pr) {
		this.pr = pr;
	}

	public String getSk() {
		return sk;
	}

	public void setSk(String sk) {
		this.sk = sk;
	}

	public String getDc() {
		return dc;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getMv() {
		return mv;
	}

	public void setMv(String mv) {
		this.mv = mv;
	}

	public long getMt() {
		return mt;
	}

	public void setMt(long mt) {
		this.mt = mt;
	}

	public String getUnion() {
		return union;
	}

	public void setUnion(String union) {
		this.union = union;
	}

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

	public String getAlogo() {
		return alogo;
	}

	public void setAlogo(String alogo) {
		this.alogo = alogo;
	}

	public String getAtext() {
		return atext;
	}

	public void setAtext(String atext) {
		this.atext = atext;
	}

	public int getWb() {
		return wb;
	}

	public void setWb(int wb) {
		this.wb = wb;
	}

	public int getSte() {
		return ste;
	}

	public void setSte(int ste) {
		this.ste = ste;
	}

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public List<MoModel> getMo() {
		return mo;
	}

	public void setMo(List<MoModel> mo) {
		this.mo = mo;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public String getGdtclickid() {
		return gdtclickid;
	}

	public void setGdtclickid(String gdtclickid) {
		this.gdtclickid = gdtclickid;
	}

	public boolean isActionOnlyWifi() {
		return actionOnlyWifi;
	}

	public void setActionOnlyWifi(boolean actionOnlyWifi) {
		this.actionOnlyWifi = actionOnlyWifi;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<ADModel> CREATOR = new Creator<ADModel>() {
		@Override
		public ADModel createFromParcel(Parcel source) {
			return (ADModel) source.readSerializable();
		}

		@Override
		public ADModel[] newArray(int size) {
			return new ADModel[size];
		}
	};
}
