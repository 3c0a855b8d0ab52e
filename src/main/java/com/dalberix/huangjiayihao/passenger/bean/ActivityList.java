/*
 * Holds one page of the activity list as the server answers it; items feed ActivityListAdapter,
 * which reads each ActivityDetail's title and image.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import java.util.List;

/**
 * One page of activities; totalCount is the server total.
 */
public class ActivityList {

    public int totalCount;
    public List<ActivityDetail> items;

    public static class ActivityDetail {
        private String title;
        private String image;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
