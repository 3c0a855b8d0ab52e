/*
 * Holds a points-history response: a total count plus a list of CreditInfo entries, each carrying
 * changedIntegral, integralSources and currentIntegral values, with getCreationTime cutting the
 * timestamp to its date part.
 */
package com.dalberix.huangjiayihao.passenger.bean;

import java.util.List;

public class CreditDetail {

    /**
     * totalCount : 1
     * items : [{"creationTime":"2018-01-04T11:05:18.0181133","changedIntegral":3,"integralSources":1,"userId":9,"id":0}]
     */

    public int totalCount;
    public List<CreditInfo> items;

    /**
     * Non-static inner class, so each CreditInfo instance is tied to an enclosing CreditDetail.
     */
    public class CreditInfo{
        /**
         * creationTime : 2018-01-04T11:05:18.0181133
         * changedIntegral : 3
         * integralSources : 1
         * userId : 9
         * id : 0
         */

        private String creationTime;
        private int changedIntegral;
        private int integralSources;
        private int currentIntegral;
        private int creatorUserId;
        private int userId;
        private int id;

        public int getCurrentIntegral() {
            return currentIntegral;
        }

        public void setCurrentIntegral(int currentIntegral) {
            this.currentIntegral = currentIntegral;
        }

        public int getIntegralSources() {
            return integralSources;
        }

        public void setIntegralSources(int integralSources) {
            this.integralSources = integralSources;
        }

        public String getCreationTime() {
            // Keeps the first ten characters, so the sample creationTime above becomes its
            // yyyy-MM-dd part; null throws NullPointerException and a shorter string throws
            // StringIndexOutOfBoundsException.
            return creationTime.substring(0,10);
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public int getChangedIntegral() {
            return changedIntegral;
        }

        public void setChangedIntegral(int changedIntegral) {
            this.changedIntegral = changedIntegral;
        }
    }
}
