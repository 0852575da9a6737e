package com.nortarel.mehandidesign;

/**
 * A product of the fourth section; the same as ItemDetail.
 */
public class ItemInfo extends ItemDetail {
}
