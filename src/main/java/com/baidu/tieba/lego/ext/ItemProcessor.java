package com.baidu.tieba.lego.ext;

/**
 * The lego module's processor of card items.
 */
public class ItemProcessor {
}
