/*
 * Wraps one CustomerDetail in its customer field; that detail is what LoginManagerImpl keeps as
 * the current customer, and only its surname and portrait have setters for changing them
 * afterwards.
 */
package com.dalberix.huangjiayihao.passenger.bean;

/**
 * The signed-in customer as the server answers it.
 */
public class Customer {

    public CustomerDetail customer;

    public static class CustomerDetail {
        public String surname;
        public String phoneNumber;
        /**
         * The points balance, read-only here; the individual point changes are listed by
         * CreditDetailAdapter.
         */
        private int integral;
        private String headPortraitImg;

        public String getSurname() {
            return surname;
        }

        public void setSurname(String surname) {
            this.surname = surname;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public int getIntegral() {
            return integral;
        }

        public String getHeadPortraitImg() {
            return headPortraitImg;
        }

        public void setHeadPortraitImg(String headPortraitImg) {
            this.headPortraitImg = headPortraitImg;
        }
    }
}
