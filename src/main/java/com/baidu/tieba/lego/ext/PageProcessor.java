package com.baidu.tieba.lego.ext;

/**
 * The lego module's processor of pages.
 */
public class PageProcessor {
}
