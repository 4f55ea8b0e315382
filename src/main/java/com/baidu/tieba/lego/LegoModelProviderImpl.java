/*
 * Provider that builds each page's LegoPageModel straight from the page context and unique id it
 * is given.
 */
package com.baidu.tieba.lego;

import com.baidu.adp.BdUniqueId;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.lego.model.LegoPageModel;
import com.baidu.tieba.lego.provider.LegoModelProvider;

public class LegoModelProviderImpl extends LegoModelProvider {
    @Override
    public LegoPageModel createModel(TbPageContext<?> pageContext, BdUniqueId uniqueId) {
        // A new model on every call, so each caller owns its own model.
        return new LegoPageModel(pageContext, uniqueId);
    }
}
