// Stand-in for the Umeng update SDK: the update offer handed to listeners; not the vendor's code.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
    public String new_md5;
}
