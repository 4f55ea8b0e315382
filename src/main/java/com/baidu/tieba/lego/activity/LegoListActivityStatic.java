/*
 * Wires the lego module into app-wide singletons in a static initializer, which runs once when
 * this class is first initialized. It sets the model provider and the lego and crius library
 * version strings, and adds the default card factory. It registers a synchronous message task that
 * starts LegoListActivity from a LegoListActivityConfig, and dispatches a sticky response carrying
 * true. Finally it registers the default extension and the item and page processors, publishes
 * both managers through their holders, and turns on the lego switch.
 */
package com.baidu.tieba.lego.activity;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.atomData.LegoListActivityConfig;
import com.baidu.tbadk.core.data.LegoSwitch;
import com.baidu.tbadk.ext.ExtensionManagerHolder;
import com.baidu.tbadk.ext.ProcessorManagerHolder;
import com.baidu.tieba.lego.ext.ProcessorManager;
import com.baidu.tieba.lego.ext.ItemProcessor;
import com.baidu.tieba.lego.ext.PageProcessor;
import com.baidu.tieba.lego.ext.DefaultExtension;
import com.baidu.tieba.lego.ext.ExtensionManager;
import com.baidu.tieba.lego.card.CardManager;
import com.baidu.tieba.lego.card.DefaultCardFactory;
import com.baidu.tieba.lego.provider.LegoModelProvider;
import com.baidu.tieba.lego.LegoModelProviderImpl;

public class LegoListActivityStatic {
    static {
        LegoModelProvider.sInstance.set(new LegoModelProviderImpl());
        TbConfig.setLegoLibVersion("3.0.0");
        TbConfig.setCriusLibVersion("1.0");
        CardManager.getInstance().addFactory(DefaultCardFactory.getInstance());
        // The task ignores a null message or config, and returns null so no response message
        // follows the activity launch.
        CustomMessageTask.CustomRunnable<LegoListActivityConfig> cmd = new CustomMessageTask.CustomRunnable<LegoListActivityConfig>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<LegoListActivityConfig> message) {
                if (message != null && message.getData() != null) {
                    message.getData().startActivity(LegoListActivity.class);
                }
                return null;
            }
        };
        CustomMessageTask cmdTask = new CustomMessageTask(2016447, cmd);
        // The task type is SYNCHRONIZED, so the activity is started on the dispatching call
        // itself.
        cmdTask.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(cmdTask);
        // Sticky mode is registered before the dispatch, so the true response is kept for
        // listeners that register later.
        MessageManager.getInstance().registerStickyMode(2016470);
        CustomResponsedMessage responsedMessage = new CustomResponsedMessage(2016470, true);
        MessageManager.getInstance().dispatchResponsedMessage(responsedMessage);
        ExtensionManager.getInstance().register(new DefaultExtension());
        ProcessorManager.getInstance().register(new ItemProcessor());
        ProcessorManager.getInstance().register(new PageProcessor());
        // The holders are filled only after the extension and the processors are registered, so
        // anything reading them sees managers that are already populated.
        ExtensionManagerHolder.ref.set(ExtensionManager.getInstance());
        ProcessorManagerHolder.ref.set(ProcessorManager.getInstance());
        // The switch is turned on last, after every registration above has run.
        LegoSwitch.enabled.set(true);
    }
}
