// Stand-in for the Umeng update SDK's UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus: 0 newer version (with its response), 1 up to date, 3 server not reachable. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
