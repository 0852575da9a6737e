package com.nortarel.mehandidesign;

/**
 * A product of the second section; the same as ItemDetail.
 */
public class ItemSummary extends ItemDetail {
}
