package com.dalberix.huangjiayihao.passenger.constant;

/** Shared constants of the app; MainActivity implements it and uses none of them yet. */
public interface Constant {
}
