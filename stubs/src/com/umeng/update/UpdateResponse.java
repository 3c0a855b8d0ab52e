// Stand-in for the Umeng update SDK's UpdateResponse: the newest published version as the update server reports it.
package com.umeng.update;

public class UpdateResponse {
    public int versionCode;
    public String versionName;
    public String notes;
}
