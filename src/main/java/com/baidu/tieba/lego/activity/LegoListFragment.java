package com.baidu.tieba.lego.activity;

import java.util.HashSet;
import java.util.Set;

/**
 * The card list page.
 */
public class LegoListFragment {
    /** Keys of the cards whose show stat was sent. */
    public static final Set<String> shownCardKeys = new HashSet<>();
}
