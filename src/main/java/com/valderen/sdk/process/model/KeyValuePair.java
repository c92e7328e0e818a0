/*
 * Package-private holder pairing a public string key with its value.
 */
package com.valderen.sdk.process.model;

 class KeyValuePair {
    public String key;
    public String value;
    public KeyValuePair(String key, String value){
        this.key = key;
        this.value = value;
    }
}
