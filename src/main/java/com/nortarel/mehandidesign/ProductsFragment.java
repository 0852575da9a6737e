/*
 * Changes only the activity that CategoryFragment's create-time jump opens; the animation and
 * finishing the host are inherited.
 */
package com.nortarel.mehandidesign;

/**
 * The drawer's "Products" entry: opens MoreProductsActivity the way CategoryFragment opens its
 * screen.
 */
public class ProductsFragment extends CategoryFragment {

    @Override
    Class<?> screen() {
        return MoreProductsActivity.class;
    }
}
