package com.selrivan.adsdk.op;

public class NotifiLOperateImp implements NotifOperate {
	
	@Override
	public void notifyWatchers(String event) {
		if(event.equals("onRequestAd")){
    	}else if(event.equals("onImpressionAd")){
		}else if(event.equals("onClickAd")){
    	}else if(event.equals("onImpressioinFailed")){
		}else if(event.equals("onGetedSp")){
		}else if(event.equals("onRequestSp")){
		}else if(event.equals("onRequestAdx")){
		}else if(event.equals("onGetedAdx")){
		}
	}
}
