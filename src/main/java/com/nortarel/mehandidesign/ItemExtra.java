package com.nortarel.mehandidesign;

/**
 * A product of the third section; the same as ItemDetail.
 */
public class ItemExtra extends ItemDetail {
}
