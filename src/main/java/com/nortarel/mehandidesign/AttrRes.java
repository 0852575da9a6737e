package com.nortarel.mehandidesign;

/**
 * The custom-font widgets' attributes, from res/values/attrs.xml.
 */
final class AttrRes {

    static final class Styleable {

        /**
         * Index 0 is fontName: a file under assets/fonts.
         */
        static final int[] MyTextView = R.styleable.MyTextView;
    }
}
