/*
 * Contract for items that supply a string through getStickyItem.
 */
package com.dalberix.huangjiayihao.library.common.bean;

public interface BaseStickyBean {
    String getStickyItem();
}
