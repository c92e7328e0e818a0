package com.jalvelio.adsdk.view.splash;

/** The object a splash page sees as window.adClickListener; clicks are taken from the touch listener. */
public class JavaScriptInterface {
}
