package com.baidu.tieba.lego.ext;

/**
 * The lego module's own extension.
 */
public class DefaultExtension {
}
